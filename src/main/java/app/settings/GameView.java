package app.settings;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * View del gioco
 *
 */

public class GameView extends GLSurfaceView
{
    private final GameRenderer renderer;
    public TouchHandler touchListener;
    
    /**
     * Costruttore
     * 
     * @param context Contesto dell'applicazione
     */
    public GameView(Context context)
    {
        super(context);
        // Richiede un contesto OpenGL ES 2
        this.setEGLContextClientVersion(2);
        this.renderer = new GameRenderer(context);
        // Configurazione EGL: RGBA 8888, profondità 16 bit
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // GLSurfaceView needs the context version and the config chooser set before setRenderer,
        // which starts the render thread.
        this.setRenderer(this.renderer);
        this.touchListener = new TouchHandler(this);
        this.setOnTouchListener(this.touchListener);
    }
    
    /**
     * Restituisce il renderer del gioco
     */
    public GameRenderer getGameRenderer()
    {
        return this.renderer;
    }
}
