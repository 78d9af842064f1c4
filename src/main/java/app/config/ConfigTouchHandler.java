package app.config;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.game.GameState;

import it.norvano.configura.ConfiguraView;

/**
 * Touch handling for the configuration view. One-finger gestures go to the GestureDetector, a
 * two-finger pinch scales the view matrix, and every event not consumed by the detector writes the
 * matrix back and redraws.
 */
public class ConfigTouchHandler implements View.OnTouchListener
{
    // --------------------------------------------------------------------------
    // DATA
    // --------------------------------------------------------------------------

    /**
     * Modalita' di TouchEvent
     */
    static final int NONE = 0;
    /**
     * NONE lets events reach the gesture detector first. ZOOM bypasses it while a pinch is active.
     */
    static final int ZOOM = 1;

    /**
     * Modalita' di scroll
     */
    private int pointerMode = NONE;

    /**
     * Se stiamo facendo fling ma non è attiva la selezione di una lenza
     */
    private boolean dragging = false;

    /**
     * Matrici
     */
    private Matrix matrix = new Matrix();
    private Matrix startMatrix = new Matrix();

    /**
     * Punto medio
     */
    private PointF midPoint = new PointF();

    /**
     * Spacing del punto iniziale della zoom
     */
    private float startSpacing = 1f;

    /**
     * View
     */
    private ConfiguraView view = null;

    /**
     * Gestore gesture
     */
    private GestureDetector gestureDetector;


    // --------------------------------------------------------------------------
    // LIFECYCLE METHODS
    // --------------------------------------------------------------------------

    public ConfigTouchHandler(ConfiguraView configuraView)
    {
        view = configuraView;
        gestureDetector = new GestureDetector(new GestureListener());
    }


    // --------------------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------------------
    
    /** 
     * Determines the space between the first two fingers
     * 
     * @param event TouchEvent originale
     * @return la distanza tra le due dita
     */
    private float spacing(MotionEvent event)
    {
       // Needs two pointers, since getX(1) fails with one. It is called only on
       // ACTION_POINTER_DOWN and on moves in ZOOM mode.
       float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Determines the middle point between the first two fingers
     * 
     * @param point set del punto medio
     * @param event TouchEvent originale
     */
    private void calculateMidPoint(PointF point, MotionEvent event) 
    {
       float x = event.getX(0) + event.getX(1);
       float y = event.getY(0) + event.getY(1);
       point.set(x / 2, y / 2);
    }
    
    
    // --------------------------------------------------------------------------
    // PUBLIC METHODS
    // --------------------------------------------------------------------------
    
    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
       // --- Lascia il controllo al gesture detector solo se non c'e' lo zoom attivo
       if ((pointerMode == NONE) && 
           (gestureDetector.onTouchEvent(event)))
       {
           // Events consumed by the detector skip the matrix write and the redraw at the end.
           return true;
       }
        
       switch (event.getAction() & MotionEvent.ACTION_MASK)
       {
          // --- Primo tocco
          case MotionEvent.ACTION_DOWN:
             // --- Esegue una copia di backup della configuration matrix attiva
             matrix.set(view.getConfigMatrix().getMatrix());
             // Each new touch starts from the view's current matrix. This picks up changes made by
             // fling, scroll or double-tap since the last gesture.
             startMatrix.set(matrix);
             pointerMode = NONE;
             break;

          // --- Primo rilascio
          case MotionEvent.ACTION_UP:
             pointerMode = NONE;
             dragging = false;
             break;
          
          // --- L'utente tocca con due dita
          case MotionEvent.ACTION_POINTER_DOWN:
             startSpacing = spacing(event);
             // Fingers closer than 5 px do not start a zoom. This keeps the scale ratio away from
             // division by a tiny spacing.
             if (startSpacing > 5f)
             {
                startMatrix.set(matrix);
                calculateMidPoint(midPoint, event);
                pointerMode = ZOOM;
             }
             break;
             
          // --- Uno dei due dita è stato rilasciato
          case MotionEvent.ACTION_POINTER_UP:
             pointerMode = NONE;
             dragging = false;
             break;
    
          // --- Uno dei due dita potrebbe essere di zoom in azione
          case MotionEvent.ACTION_MOVE:
             if (pointerMode == ZOOM)
             {
                float newDist = spacing(event);
                // The scale is always taken against the pinch start. Spacing 100 then 150 gives
                // 1.5 around the midpoint, reapplied to startMatrix on every move so errors do not
                // build up.
                if ((newDist > 5f) && (startSpacing != 0))
                {
                   matrix.set(startMatrix);
                   float scale = newDist / startSpacing;
                   matrix.postScale(scale, scale, midPoint.x, midPoint.y);                    
                }
             }
             break;
       }
       
       // --- Effettua il render di tutto
       view.getConfigMatrix().setMatrix(matrix);
       // Runs for every event the detector did not consume, including ACTION_UP.
       view.clampScale();
       
       return true;
    }

    
    // --------------------------------------------------------------------------
    // NESTED CLASS
    // --------------------------------------------------------------------------
    
    /**
     * Gestore Gesture
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        
        /**
         * Consuma ma non eseguo nessuna azione
         */
        @Override
        public boolean onSingleTapConfirmed (MotionEvent e)
        {
            return true;
        }

        /**
         * Gestisce il doppio tap su schermo
         */
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            view.zoomIn();

            // --- consume
            return true;
        }

        /**
         * Gestisce il lancio delle view
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            float speed = 0.4f;
            // The velocity ends up at 0.2 of its raw value (0.4, then halved), so 1000 px/s
            // becomes 200. Horizontal velocity is always ignored.
            velocityY = velocityY * speed;
            velocityY  /= 2f;
            
            // A fling that ends on the balloon of a selected handler is swallowed, so the view
            // does not scroll while the depth is being dragged.
            if ((view.getConfigOverlay().getSelectedItem() != null) && 
                    view.getConfigOverlay().getBalloonSprite().containsPoint((int)e2.getX(), (int)e2.getY()))
            {
                return true;
            }
            
            // --- Effettua il fling originale
            view.getFlingAnimator().startAnimation(0f, velocityY, 400L);
                    
            // --- Non c'e' stato nessun dragging attivo
            dragging = false;
            
            // --- consume
            return true;
        }

        /**
         * Gestisce il dragging della configurazione o della
         * seleziona della lenza.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // --- Verifica che sia fatto un tocco sul ribbon
            if ((view.getConfigOverlay().getSelectedItem() != null) && 
                 view.getConfigOverlay().getBalloonSprite().containsPoint((int)e2.getX(), (int)e2.getY()))
            {
                // --- Traduce il punto
                PointF configPoint = new PointMapper().toConfigPoint(e2.getX(), e2.getY(), 
                    view.getConfigMatrix());

                // --- Ottiene la posizione equivalente
                int resAltezza = GameState.getInstance().getWorld().getRod().getLengthInt();
                // Turned back into a depth from the reel height, the inverse of ConfigOverlay's
                // drawing: height 500 and point y 380 give 120.
                int realY = (int)(resAltezza - configPoint.y);
                
                // --- Movimenta il peso
                view.getConfigOverlay().getSelectedItem().
                    handle(realY, GameState.getInstance().getWorld());
                
                // --- Non c'e' stato nessun dragging attivo
                dragging = false;
            }
            else
            {
                // --- translate the view
                view.translateBy(0f, -distanceY);

                // --- E' stato impostato il dragging
                dragging = true;
            }

            // --- consume
            return true;
        }
    }
}
