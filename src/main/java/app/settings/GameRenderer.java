package app.settings;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.geometry.Point3;

import app.util.AppUtils;

import dialog.WaitProgressDialog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer OpenGL del gioco.
 *
 * Gli sprite HUD/2D sono disegnati con matrici dedicate per non dipendere dalla
 * camera prospettica 3D. Il blending non viene abilitato qui.
 */
public class GameRenderer implements GLSurfaceView.Renderer, RendererInterface
{
    /** Contesto dell'applicazione **/
    private Context context;

    /** Istanza dell'oggetto scena **/
    private GameDirector director;

    /** Matrice di prospettiva 3D **/
    private float[] projectionMatrix = new float[16];

    /** Matrice di vista 3D **/
    private float[] viewMatrix = new float[16];

    /** Matrice MVP 3D **/
    private float[] mvpMatrix = new float[16];

    /** Matrice ortografica per disegni 2D **/
    private float[] orthoMatrix = new float[16];

    /** Matrice di vista per disegni 2D **/
    private float[] overlayViewMatrix = new float[16];

    /** Matrice MVP 2D **/
    private float[] overlayMvpMatrix = new float[16];

    /** Posizione della camera **/
    private Point3 camera = new Point3(0, 2.8f, -10);
    
    /** Schermata di caricamento **/
    private WaitProgressDialog _wait;

    /** Indica il completamento del caricamento e che la scena è pronta per l'utilizzo **/
    private boolean _ready;
    
    public GameRenderer(Context context)
    {
        this.context = context;
        _ready = false;
        // If the loading dialog cannot be built, _wait stays null and loading continues without a
        // progress display.
        try
        {
            _wait = new WaitProgressDialog(this.context, "LOADING");
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            _wait = null;
        }
        this.director = new GameDirector(this.context);
    }
    
    /**
     * The thresholds run in ascending order, so the last one reached wins. For example, depth 45
     * sets y to 2.2 and depth 70 sets it to 2.0. Below 20 the camera keeps its previous height. A
     * depth above 70 is written back as 70, which is also the far plane of the projection.
     */
    private void updateCameraDistance()
    {
    	float depth = director.getSite().getMaxDepth();
    	if (depth >= 20) camera.y = 2.8f;
    	if (depth >= 30) camera.y = 2.5f;
    	if (depth >= 40) camera.y = 2.2f;
    	if (depth >= 50) camera.y = 2.1f;
    	if (depth >= 60) camera.y = 2.05f;
    	if (depth >= 70) camera.y = 2.0f;
    	if (depth > 70) director.getSite().setMaxDepth(70);
    }
    
    public GameDirector getDirector()
    {
        return director;
    }
    
    public boolean isReady()
    {
        return _ready;
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Svuota i buffer di colore e profondità e disegna la scena aggiornata.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The overlay matrix is passed first and the 3D one second. Both are filled only in
        // onSurfaceChanged.
        director.update(overlayMvpMatrix, mvpMatrix);
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        AppUtils.logInfo("GameRenderer.onSurfaceChanged() | Inizio");

        // Usa la dimensione effettiva fornita da Android.
        GLES20.glViewport(0, 0, width, height);
        // This is applied before the camera is placed, so it sees the depth before
        // updateCameraDistance clamps it.
        director.getSkyRenderer().initialize(gl, width, height, director.getSite());
        updateCameraDistance();
        // The eye height has just been set from the depth. The camera looks toward (0, 1.1, 1.3)
        // with y as up.
        Matrix.setLookAtM(viewMatrix, 0, camera.x, camera.y, camera.z, 
        								  0, 1.1f, 1.3f, 
        								  0, 1, 0);
                
        // Width is cast before dividing so the aspect ratio is a float division; 1920x1080 gives
        // about 1.78.
        Matrix.perspectiveM(projectionMatrix, 0, 15f, (float) width/height, 0.1f, 70);

        // This is projection times view; swapping the operands gives a different matrix.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // Matrice 2D ortografica per gli elementi a schermo.
        Matrix.setLookAtM(overlayViewMatrix, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);
        // Units are pixels, with the origin at the bottom-left and y pointing up. The overlay eye
        // at z=1 looks at the origin, inside the 0..1 depth range.
        Matrix.orthoM(orthoMatrix, 0, 0, width,
                0, height,
                0, 1);
        Matrix.multiplyMM(overlayMvpMatrix, 0, orthoMatrix, 0, overlayViewMatrix, 0);        
        // This runs on every surface change, so settings are reloaded and the scene restarted each
        // time. _ready becomes true only after showTidesOnce.
        director.loadSettings();
        director.updateViews(width, height, viewMatrix, projectionMatrix);
        director.showTidesOnce();
        _ready = true;
        AppUtils.logInfo("GameRenderer.onSurfaceChanged() | Fine");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig conf)
    {
        GLES20.glClearColor(0, 0, 0, 1);
        
        // Abilita il test della profondità
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Imposta la funzione di valutazione della profondità
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        
        // Objects are created here because a GL context exists on the render thread from this
        // point.
        director.createObjects(_wait);
        try
        {
            // Errors while completing the dialog are ignored.
            if (_wait != null)
            {
                _wait.completeProgress();
            }
        } 
        catch (Exception e) { }
    }
}
