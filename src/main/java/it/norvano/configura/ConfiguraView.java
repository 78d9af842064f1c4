package it.norvano.configura;

import app.config.ConfigOverlay;
import app.config.ConfigTouchHandler;
import app.config.RenderThread;
import app.config.MatrixAnimator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.game.GameState;

import app.ui2.MatrixHelper;

import app.util.AppUtils;

/**
 * SurfaceView for drawing and interacting with fishing line configuration.
 */
public class ConfiguraView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Configuration matrix for pan/zoom transformations.
	 */
	private MatrixHelper configMatrix = new MatrixHelper();

	private RenderThread thread;
	private MatrixAnimator flingAnimator;
	private ConfigTouchHandler touchHandler;
	private ConfigOverlay overlay;

	public ConfiguraView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		this.thread = new RenderThread(holder, context, this);
		flingAnimator = new MatrixAnimator(this);
		touchHandler = new ConfigTouchHandler(this);

		setOnTouchListener(touchHandler);
		resetMatrix();
		overlay = new ConfigOverlay(context);

	}

	/**
	 * Half the distance by which the content is out of range, never less than 1, so every
	 * correction moves at least one pixel.
	 */
	private float computeClampDistance(float value, float offset, float extent) {
		float delta = Math.abs((value-offset+extent)/2);
		return delta<1 ? 1 : delta;
	}
	
	private void clampTranslation(Canvas canvas, MatrixHelper helper) {
		if(helper.syncValues()) {
    		if(helper.getTranslateY() > 0) {
    			// Overshoot past the top is pulled back by half on each frame. For example,
    			// translateY 10 moves up by 5. Once half is under 1, it stops moving.
    			float delta = helper.getTranslateY()/2<1 ? 0 : helper.getTranslateY()/2;
    			helper.getMatrix().postTranslate(0, -delta);
    		} else {
    			float top = getHeight();
    			// The content height is the rod length times the current scale. It is then raised
    			// to at least one pixel more than the view height, and to at least length*scale
    			// plus a quarter of the view. For example, with height 800, length 100 and scale
    			// 4, the extent is 400 + max(401, 200) = 801.
    			float extent = GameState.getInstance().getWorld().getRod().getLengthInt()*helper.getScaleX();
    			extent += Math.max(top-extent+1, getHeight()/4);
    			// The content bottom is above the view bottom. With translateY -50, -50 - 800 +
    			// 801 = -49, so the frame moves down by 24.5. Each frame closes half of the
    			// remaining gap.
    			if(helper.getTranslateY() - top + extent < 0) {
    				float delta = Math.max(computeClampDistance(helper.getTranslateY(), top, extent), 1);
    				helper.getMatrix().postTranslate(0, delta);
    			}
    		}
    	}
	}
	
	
	private void postLabelRefresh() {
		// This runs on the render thread, so label updates are posted to the UI thread. It
		// requires the view to be hosted by ConfiguraAct.
		ConfiguraAct act = (ConfiguraAct)getContext();
    	act.runOnUiThread(new Runnable() {
			public void run() {
				overlay.updateLabels();
			}
		});
	}
	
	/**
	 * Keeps the scale between 1 and 10. For example, zoomIn at scale 8 gives 16, which is brought
	 * back to 10.
	 */
	public void clampScale() {
    	if(this.getConfigMatrix().syncValues()) {
    		if(this.getConfigMatrix().getScaleX()<1) {
    			this.getConfigMatrix().scaleUniform(1);
    		}
    		if(this.getConfigMatrix().getScaleX()>10) {
    			this.getConfigMatrix().scaleUniform(10);
    		}
    	}
	}
	
	public void translateBy(float dX, float dY) {
		this.getConfigMatrix().getMatrix().postTranslate(dX, dY);
	}



	public void drawFrame(Canvas canvas) {
		try
		{
		    // Drawing and clamping run under the matrix lock, so the clamp acts on the same matrix
		    // the frame was drawn with.
		    synchronized(configMatrix) {
				this.overlay.draw(canvas, this);
				postLabelRefresh();
		    	clampTranslation(canvas, configMatrix);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

		

	

	
	public void resetMatrix() {
		this.getConfigMatrix().getMatrix().reset();
		// Starts at 4x and shifts up by length*4, so the point at the rod length lands at the top
		// edge. Without a world, only the scale is applied.
		this.getConfigMatrix().getMatrix().postScale(4, 4);
		if(GameState.getInstance().getWorld() != null) {
			this.getConfigMatrix().getMatrix().postTranslate(0, GameState.getInstance().getWorld().getRod().getLengthInt() * -4.0f);
		}
	}

	public MatrixHelper getConfigMatrix() {
		synchronized (configMatrix) {
			return configMatrix;			
		}
	}

	public ConfigOverlay getConfigOverlay() {
		return overlay;
	}

	public ConfigTouchHandler getTouchHandler() {
		return touchHandler;
	}

	public RenderThread getRenderThread() {
		return thread;
	}

	public MatrixAnimator getFlingAnimator() {
		return flingAnimator;
	}

	public void zoomIn() {
		this.getConfigMatrix().getMatrix().postScale(2, 2);
		this.clampScale();
	}

	public void zoomOut() {
		this.getConfigMatrix().getMatrix().postScale(0.5f, 0.5f);
		this.clampScale();
	}

	//quando finestra non ha il focus, interrompe il thread
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		AppUtils.logInfo("ConfiguraView.onWindowFocusChanged(" + hasWindowFocus + ") | Inizio");

		if (!hasWindowFocus)
		{
			thread.pause();
		}
		else
		{
			thread.restart(false);
		}
		
		AppUtils.logInfo("ConfiguraView.onWindowFocusChanged() | Fine");
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		AppUtils.logInfo("ConfiguraView.surfaceChanged() | Inizio");
		
		overlay.setSize(width, height);		
		thread.surfaceChanged(width, height);
		
		AppUtils.logInfo("ConfiguraView.surfaceChanged() | Fine");
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		AppUtils.logInfo("ConfiguraView.surfaceCreated() | Inizio");
		
		//avvia il thread
		if (!thread.isRunning())
		{
			thread.setRunning(true);
			thread.start();
		}
		
		AppUtils.logInfo("ConfiguraView.surfaceCreated() | Fine");
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		AppUtils.logInfo("ConfiguraView.surfaceDestroyed() | Inizio");
		
		//interrompe il thread
		if (thread.isRunning())
		{
			// The thread is paused rather than stopped, so focus regain can restart it.
			thread.pause();
		}

		AppUtils.logInfo("ConfiguraView.surfaceDestroyed() | Fine");
	}
	
}
