/*
 * Names raw sound resource ids from the it.norvano.lite R class. SoundPlayer.doInBackground loads
 * each one into its SoundPool at priority 1.
 */
package app.resources;

/**
 * Raw sound effects played by SoundPlayer.
 */
public abstract class SoundIds {

	public static final int landEvent=it.norvano.lite.R.raw.sound_land1;
	public static final int altLandEvent=it.norvano.lite.R.raw.sound_land2;
	public static final int seaEvent=it.norvano.lite.R.raw.sound_sea;
	public static final int drag=it.norvano.lite.R.raw.sound_drag;
	public static final int reelClick=it.norvano.lite.R.raw.sound_reel;
	public static final int cast=it.norvano.lite.R.raw.sound_cast;

}
