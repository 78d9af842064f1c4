package app.config;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import app.util.AppUtils;

import it.norvano.configura.ConfiguraView;

/**
 * Render loop for the configuration surface. It draws a frame about every 15 ms while running and
 * waits on its own monitor while paused. It starts paused, so after one frame nothing is drawn
 * until restart.
 */
public class RenderThread extends Thread
{
    // --------------------------------------------------------------------------
    //                             DATA
    // --------------------------------------------------------------------------

    /**
     * Surface holder di riferimento
     */
    private SurfaceHolder holder = null;

    /**
     * Surface view
     */
    ConfiguraView view = null;

    /**
     * true: Se il thread e' attivo
     */
    private boolean running = false;

    /**
     * true: Se il thread e' in stato di sleeping
     */
    private boolean paused = true;

    
    // --------------------------------------------------------------------------
    //                             LIFECYCLE METHODS
    // --------------------------------------------------------------------------

    public RenderThread(SurfaceHolder holder, Context context, ConfiguraView view)
    {
        this.holder = holder;
        this.view = view;
    }

    
    // --------------------------------------------------------------------------
    //                              PRIVATE METHODS
    // --------------------------------------------------------------------------
    
    /**
     * Effettua il disegno del frame
     */
    private void drawFrame()
    {
        Canvas canvas = null;
        try
        {
            // Holds the same lock as surfaceChanged, so a restart cannot interleave with a frame
            // in progress.
            synchronized (holder)
            {
                // --- Disegna solo se la surface e' valida e il canvas e' disponibile
                if ((holder.getSurface().isValid()) &&
                    ((canvas = holder.lockCanvas(null)) != null))
                {
                    view.drawFrame(canvas);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (canvas != null)
            {
                // Unlocked in finally, and only when a canvas was obtained, so an exception in
                // view.drawFrame still posts the canvas.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
    
    
    // --------------------------------------------------------------------------
    //                              PUBLIC METHODS
    // --------------------------------------------------------------------------

    public void surfaceChanged(int width, int height)
    {
        synchronized (holder)
        {
            restart(true);
        }
    }
    
    public synchronized void restart(boolean force)
    {
        AppUtils.logInfo("RenderThread.restart(" + force + ") | Inizio");
        AppUtils.logInfo("RenderThread.restart() | isRunning() = " + (this.isRunning()?"true":"false"));
        
        // Wakes the loop only when it is running and paused. A restart before setRunning(true) has
        // no effect.
        if ((this.isRunning()) && (paused))
        {
            paused = false;
            
            try
            {
                // notify() needs this object's monitor, which is held because the method is
                // synchronized.
                this.notify();
            }
            catch(Exception e) { }
        }
        
        AppUtils.logInfo("RenderThread.restart() | Fine");
    }

    public boolean isRunning()
    {
        return running;
    }
    
    public synchronized void pause()
    {
        AppUtils.logInfo("RenderThread.pause() | Inizio");
        
        // The loop checks paused only after the current frame and sleep have finished.
        paused = true;

        AppUtils.logInfo("RenderThread.pause() | Fine");
    }

    /**
     * Chiamato dalla surface view, imposta lo stato del thread di disegno 
     * al valore specificato.
     * 
     * Se si richiede lo stop, risveglia prima il thread in pausa.
     * 
     * @param run
     */
    public synchronized void setRunning(boolean run)
    {
        if (!run)
        {
            // Wakes a paused loop before clearing running. After leaving wait, the loop exits at
            // its while check.
            restart(false);
        }
        
        running = run;
    }

    @Override
    public void run()
    {
        AppUtils.logInfo("RenderThread.run() | Inizio");
        
        try
        {
            while (running)
            {
                // --- Effettua il render del frame
                drawFrame();
    
                // --- Attende prima del prossimo ciclo
                try
                {
                    // About 15 ms between frames, plus the time the draw takes.
                    Thread.sleep(15);
                }
                catch(Exception e) { }

                // --- Se richiesto mette in sleeping il thread
                synchronized (this)
                {
                    // The loop guards against spurious wakeups. Only paused becoming false ends
                    // the wait.
                    while (paused)
                    {
                        try
                        {
                            wait();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            AppUtils.logInfo("RenderThread.run() | Errore");
        }
            
        AppUtils.logInfo("RenderThread.run() | Fine");
    }

}
