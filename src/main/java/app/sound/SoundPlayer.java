/*
 * Plays short effects and a looping drag sound through one SoundPool of at most four streams.
 * Loading runs in doInBackground once the task is executed. Until loading has finished, while
 * sounds are disabled, and after release, every play request returns without sound. The methods
 * that touch the pool are synchronized on this object, so release cannot tear the pool down in the
 * middle of loading.
 */
package app.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.AsyncTask;

import app.resources.SoundIds;
import app.util.AppUtils;

import it.norvano.game.GameAct;

/**
 * Effetti sonori del gioco. Il caricamento avviene in background; finche' non e' finito, o
 * mentre i suoni sono disabilitati, ogni richiesta viene ignorata.
 */
public class SoundPlayer extends AsyncTask<Void, Void, Void>
{
	private GameAct activity;
	private SoundPool pool;
	/**
	 * Set true only after all six load calls return. SoundPool decodes asynchronously, so a sample
	 * may still be loading when the first play is tried.
	 */
	private volatile boolean loaded = false;
	private boolean released = false;
	/**
	 * Starts false, so nothing plays until setEnabled(true) is called.
	 */
	private boolean enabled = false;

	/**
	 * Sound ids returned by SoundPool.load; they stay 0 until doInBackground has run.
	 */
	private int landEvent;
	private int altLandEvent;
	private int seaEvent;
	private int drag;
	private int reelClick;
	private int cast;

	/** Stream of the drag loop, 0 when it is not playing. */
	private int dragStream = 0;

	public SoundPlayer(GameAct activity)
	{
		this.activity = activity;
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		AppUtils.logInfo("SoundPlayer.doInBackground() | Inizio");
		synchronized (this)
		{
			// release may already have run on another thread. This check, made under the same
			// lock, keeps loads away from a released pool.
			if (released)
				return null;
			landEvent = pool.load(activity, SoundIds.landEvent, 1);
			altLandEvent = pool.load(activity, SoundIds.altLandEvent, 1);
			seaEvent = pool.load(activity, SoundIds.seaEvent, 1);
			drag = pool.load(activity, SoundIds.drag, 1);
			reelClick = pool.load(activity, SoundIds.reelClick, 1);
			cast = pool.load(activity, SoundIds.cast, 1);
			loaded = true;
		}
		AppUtils.logInfo("SoundPlayer.doInBackground() | Fine");
		return null;
	}

	/**
	 * Turning the sounds off also stops the drag loop.
	 */
	public synchronized void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		if (!enabled)
			stopDrag();
	}

	private synchronized int playOnce(int sound)
	{
		if (!enabled || !loaded || released)
			return 0;
		// Plays at full volume on both channels, priority 1, no repeat and normal rate. The
		// returned stream id is 0 when nothing played.
		return pool.play(sound, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	public void playLandEvent()
	{
		playOnce(landEvent);
	}

	public void playAltLandEvent()
	{
		playOnce(altLandEvent);
	}

	public void playSeaEvent()
	{
		playOnce(seaEvent);
	}

	/** Reel click while winding in. */
	public void playReelClick()
	{
		playOnce(reelClick);
	}

	/** End of the cast swing. */
	public void playCast()
	{
		playOnce(cast);
	}

	/**
	 * Starts the drag loop while the line is paid out; it keeps playing until stopDrag.
	 */
	public synchronized void startDrag()
	{
		if (!enabled || !loaded || released || dragStream != 0)
			return;
		// A loop count of -1 repeats until stopped. The dragStream check keeps a second loop from
		// starting while one is playing.
		dragStream = pool.play(drag, 1.0f, 1.0f, 1, -1, 1.0f);
	}

	public synchronized void stopDrag()
	{
		if (dragStream != 0 && !released)
			pool.stop(dragStream);
		// Cleared even after release, so dragStream never refers to a stream of a released pool.
		dragStream = 0;
	}

	/**
	 * Stops the drag loop and pauses whatever is playing.
	 */
	public synchronized void pauseAll()
	{
		stopDrag();
		// The drag loop is stopped rather than paused, so a later startDrag begins it afresh.
		// autoPause pauses the other active streams.
		if (!released)
			pool.autoPause();
	}

	public synchronized void release()
	{
		if (released)
			return;
		// cancel(false) does not interrupt a running doInBackground. Both methods hold the lock,
		// so release waits for loading to finish before the pool is released.
		cancel(false);
		pool.release();
		// Nothing sets released back to false, so a released player stays silent for good.
		released = true;
		loaded = false;
	}
}
