package app.settings;

import android.content.Context;
import android.os.Bundle;

import app.basket.CatchBasket;
import app.catalog.FishCatalog;
import app.catalog.FishingSimulator;
import app.controls.FightController;
import fishing.BiteStrategy;
import app.fishing.Region;
import app.game.GameState;
import app.geometry.BoundedAngle;
import app.geometry.Point3;
import app.geometry.Projector;
import app.geometry.UnitConverter;
import app.prefs.SettingsStore;
import app.scene.InfoOverlay;
import app.scene.SceneLayers;
import app.sea.Boat;
import app.sea.SeaLayer;
import app.sea.SeaSite;
import app.sea.SkyColorModel;
import app.sea.SkyRenderer;
import app.sea.TideClock;
import app.sea.WaveField;
import app.util.AppUtils;
import app.util.RateLimiter;
import dialog.WaitProgressDialog;
import it.norvano.game.GameAct;

import java.util.Calendar;

/**
 * Owns the scene objects, advances them each frame and turns touch and accelerometer input into
 * roll and pitch angles. Most fields stay null until createObjects runs.
 */
public class GameDirector {

    private boolean enabled = true;
    private WaveField objects = null;
    private SeaSite levelManager = null;
    private SkyRenderer rotator = null;
    private FightController world = null;
    private Boat lures = null;
    private FishingSimulator camera = null;
    private FishCatalog cameraState = null;
    private BiteStrategy soundManager = null;
    private TideClock gameStats = null;
    private InfoOverlay renderer = null;
    private SkyColorModel stats = new SkyColorModel();
    private CatchBasket secchi = null;
    private SeaLayer animator = null;
    private Context context;
    private RateLimiter timerA = null;
    private RateLimiter timerB = null;
    private RateLimiter timerC = null;

    private BoundedAngle rollAxis;
    private BoundedAngle pitchAxis;

    private SceneLayers orientation;
    private Projector frameData;

    /**
     * Only the basket, sky colour model and tide clock are built here. The per-frame and input
     * methods need createObjects to have run first.
     */
    public GameDirector(Context context) {
        this.context = context;
        this.secchi = new CatchBasket(context);
        this.stats = new SkyColorModel();
        this.gameStats = new TideClock( );
    }

    private void updateCamera( ) {
        float speedFactor = 1;
        Point3 p = new Point3( );
        // While a fish is on, the main line gets energy in centimetres minus the maximum line
        // length, plus the fish distance, and the bite point comes from computeBite(5). Otherwise
        // the speed factor stays 1 and the point keeps its default.
        if (getWorld( ).getScene( ).isFighting( )) {
            getWorld( ).getMainLine( ).moveTo(UnitConverter.toCentimeters(getCamera( ).getEnergy( )) - getWorld( ).getMaxLineLength( ), getWorld( ).getBaits( ).getSelectedIndex( ));
            speedFactor = getCamera( ).getSpeedFactor( );
            p = getCamera( ).computeBite(5);
        }
        // Boat raising follows the same fish-on state.
        if (getWorld( ).getScene( ).isFighting( )) {
            lures.startRaising( );
        } else {
            lures.stopRaising( );
        }
        getWorld( ).setPosition(speedFactor, p);
    }

    private void resetInput( ) {
        soundManager.tick( );
    }

    private void applyOrientation(float[] matrixView) {
        // Foam shows only when the rod has a reel and water only while no fish is on; sky
        // is always shown.
        boolean showFoam = world.getRod( ).hasReel( );
        boolean showGrid = !world.getScene( ).isFighting( );

        orientation.getSkyLayer( ).setVisible(true);
        orientation.getWaterLayer( ).setVisible(showGrid);
        orientation.getFoamLayer( ).setVisible(showFoam);
        orientation.draw(matrixView);
    }

    private void updateFrame(float[] matrixView, float[] matrixProjection) {
        world.applyDrag(matrixProjection, rollAxis, pitchAxis, camera.getInitialDepth( ));
        lures.update(matrixProjection);
        rotator.draw(matrixView, matrixProjection);
        world.updateRenderer(matrixProjection);

        // On the frame the cast swing ends, the sea layer is not drawn.
        if (!world.isSwingEnded( )) {
            animator.draw(matrixProjection, this);
        }

        if (world.getScene( ).isFighting( )) {
            camera.update(matrixProjection);
        }

        renderer.draw(matrixView);

        // Orientation layers are drawn after everything else in the frame.
        applyOrientation(matrixView);
    }

    private void updateSpeed( ) {
        // Runs at most once per timerB interval of 60 s.
        if (timerB.tryAcquire( )) {
            gameStats.update(stats.getDayOfYear( ), stats.getMinuteOfDay( ));
        }
    }

    private void checkAlarms( ) {
        // Runs every 10 s in daytime only. Base chance is 40, autumn 30 and winter 20 (winter is
        // checked later, so it wins), minus 10 at sunset, and a fixed 8 in the alpi region. For
        // example, winter at sunset gives 10.
        if (timerA.tryAcquire( ) && !stats.isNight( )) {
            int chance = 40;
            if (stats.isAutumn( )) {
                chance = 30;
            }
            if (stats.isWinter( )) {
                chance = 20;
            }
            if (stats.isSunsetPhase( )) {
                chance = chance - 10;
            }
            if (levelManager.getRegion( ) == Region.alpi) {
                chance = 8;
            }

            int randomValue = AppUtils.randomPercent( );
            if (randomValue <= chance) {
                GameAct activity = GameState.getInstance( ).getActivity( );

                // Away from the sea, one of two land sounds is picked by coin flip; at sea, the
                // sea sound always plays. Nothing plays if the activity or ambience is missing.
                if (!levelManager.isSea( )) {
                    if (activity != null && activity.getLoadTask( ) != null) {
                        if (AppUtils.isRandomHalf()) {
                            activity.getLoadTask( ).playLandEvent( );
                        } else {
                            activity.getLoadTask( ).playAltLandEvent( );
                        }
                    }
                } else {
                    if (activity != null && activity.getLoadTask( ) != null) {
                        activity.getLoadTask( ).playSeaEvent( );
                    }
                }
            }
        }




    }

    private void updateTimer( ) {
        if (timerC.tryAcquire( )) {
            // Each acquired tick adds interval/1000 seconds, here 3, to the game clock.
            stats.addSeconds((int)(this.timerC.getInterval( ) / 1000));
        }

    }

    /**
     * Order: input tick, ambience, clock, tide, then world decisions, physics, tension and rod
     * reset.
     */
    private void updateAll( ) {
        resetInput( );
        checkAlarms( );
        updateTimer( );
        updateSpeed( );
        world.updateDecisions( );
        world.updatePhysics( );
        world.updateBaitDepth( );
        world.updateReel( );
    }

    public FishingSimulator getCamera( ) {
        return camera;
    }

    public FishCatalog getCameraState( ) {
        return cameraState;
    }

    public Boat getLures( ) {
        return lures;
    }

    public CatchBasket getSecchi( ) {
        return secchi;
    }

    public SkyRenderer getRotator( ) {
        return rotator;
    }

    public SkyColorModel getStats( ) {
        return stats;
    }

    public void loadSettings( ) {
        // Fishing starts and the float is configured only on the first run. levelManager must
        // already be loaded at this point.
        if (world.isFirstRun( )) {
            world.startFishing(this.context);

            world.getFloat( ).updateRate(world, this.levelManager);
        }
    }

    public void reset( ) {
        world.startSwing( );
    }

    /**
     * Drag input is ignored while the scene is locked or before the axes exist. The vertical
     * setting inverts Y, and if reading it fails, Y is left as is.
     */
    public synchronized void onFlingDelta(float offsetX, float offsetY) {
        if (!getWorld( ).getScene( ).isLocked( )) {
            if (this.rollAxis != null && this.pitchAxis != null) {
                getWorld( ).setReleased(true);

                try {
                    if (SettingsStore.isVertMovement(GameState.getInstance( ).getActivity( ))) {
                        offsetY = -offsetY;
                    }
                } catch (Exception e) {
                    // ignora
                }
                this.rollAxis.addAngle(offsetX);
                this.pitchAxis.addAngle(offsetY);
            }
        }
    }

    // first accelerometer reading; values at or below -100 mean not taken yet
    private float lastAngle = -1000;

    public synchronized void onAccelUpdate(float x, float y, float z) {
        if (getWorld( ) != null && getWorld( ).getScene( ) != null) {
            if (!getWorld( ).getScene( ).isLocked( )
                    && this.rollAxis != null
                    && this.pitchAxis != null
                    ){
                getWorld( ).setReleased(true);

                // device facing down: mirror the reading around g
                if (z < 0) {
                    // Face down, x becomes 2g minus x; for example, 3 becomes 16.6133.
                    x = (9.80665f - x) + 9.80665f;
                }

                // The first reading after start or calibration becomes the reference.
                if (this.lastAngle <= -100) {
                    this.lastAngle = x;
                }

                // changes within 0.5 of the first reading are ignored
                float roundX = (float) ((int)(x * 10)) / 10f;
                // x is cut to one decimal toward zero, so 4.87 gives 4.8, and against a reference
                // of 4.2 the offset is about 0.6. The reference is not moved here, so a held tilt
                // adds its offset on every reading.
                float offset =  roundX - this.lastAngle;
                if (offset > 0.5f || offset < -0.5f) {

                    if (SettingsStore.isVertMovement(GameState.getInstance( ).getActivity( ))) {
                        pitchAxis.addAngle(-offset);
                    } else {
                        pitchAxis.addAngle(offset);
                    }
                }

                // Roll uses raw y with a ±0.5 dead zone and the sign inverted, added on every
                // reading.
                if (y > 0.5f || y < -0.5f) {
                    rollAxis.addAngle(-y);
                }
            }
        }

    }

    /**
     * Posts the code to the activity handler. Any failure, including a missing activity, is
     * printed and swallowed.
     */
    public void sendMessage2(int code) {
        try {
            GameAct activity = GameState.getInstance( ).getActivity( );
            activity.getHandler( ).sendMessage(activity.getHandler( ).obtainMessage( code ));
        } catch (Exception e) {
            e.printStackTrace( );
        }
    }

    public void updateViews(int width, int height,
            float[] matrixView,
            float[] matrixProjection) {
        // Rebuilt on every surface change before each component receives the new size and
        // matrices.
        frameData =new Projector(width, height, matrixView, matrixProjection);
        world.onSurfaceChanged(width, height, matrixView, matrixProjection);
        renderer.updateLayers(width, height, matrixView, matrixProjection);
        orientation.updateLayers(width, height, matrixView, matrixProjection);
        lures.addSprite(width, height, matrixView, matrixProjection);
        camera.updateWater(width, height, matrixView, matrixProjection);
    }

    public void setSecchi(CatchBasket secchi){
        this.secchi = secchi;
    }

    /**
     * Order matters: levelManager is loaded before the world's loadSettings configures the hook
     * with it, and the world exists before the axes read their limits from its scene.
     */
    public void createObjects(WaitProgressDialog progress) {
        AppUtils.logInfo("GameDirector.createObjects() | Inizio");
        WaitProgressDialog.setProgressValue(progress, 10);
        objects = new WaveField( );
        WaitProgressDialog.setProgressValue(progress, 20);
        levelManager = new SeaSite(this.context);
        levelManager.load(this.context);
        WaitProgressDialog.setProgressValue(progress, 30);
        rotator = new SkyRenderer(this.context);
        WaitProgressDialog.setProgressValue(progress, 40);
        world = new FightController(this.context);
        loadSettings( );
        WaitProgressDialog.setProgressValue(progress, 50);
        camera = new FishingSimulator(this.context);
        cameraState = new FishCatalog(this.context);
        soundManager = new BiteStrategy( );
        WaitProgressDialog.setProgressValue(progress, 60);
        lures = new Boat( );
        lures.init(this.context);
        WaitProgressDialog.setProgressValue(progress, 70);
        animator = new SeaLayer( );
        animator.setup(this.context);
        WaitProgressDialog.setProgressValue(progress, 80);
        renderer = new InfoOverlay(context);
        WaitProgressDialog.setProgressValue(progress, 90);
        orientation = new SceneLayers( );
        orientation.loadLayers(context);

        // limiti rotazione
        this.rollAxis = new BoundedAngle(0, getWorld( ).getScene( ).getReelAngle( ).getMinAngle( ), getWorld( ).getScene( ).getReelAngle( ).getMaxAngle( ));
        // Both axes start at 0, bounded by the scene's horizontal and vertical limits.
        this.pitchAxis = new BoundedAngle(0, getWorld( ).getScene( ).getRodAngle( ).getMinAngle( ), getWorld( ).getScene( ).getRodAngle( ).getMaxAngle( ));

        // timer
        timerA = new RateLimiter( );
        // Intervals are in milliseconds: 10 s for ambience, 60 s for tide, 3 s for the clock.
        timerA.setInterval(10 * 1000);
        timerB = new RateLimiter( );
        timerB.setInterval(60 * 1000);
        timerC = new RateLimiter( );
        timerC.setInterval(3 * 1000);

        AppUtils.logInfo("GameDirector.createObjects() | Fine");
    }

    /**
     * Reads the keys written by saveState. If the clock fails after the basket is set, the basket
     * stays restored and the clock unchanged.
     */
    public synchronized void restoreState(Bundle savedState) {
        if (savedState != null) {
            try {
                setSecchi((CatchBasket) savedState.getSerializable("secchiello"));
                getStats( ).setCalendar((Calendar) savedState.getSerializable("orario"));
            } catch (Exception ex) {
                ;
            }
        }
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Returns the same bundle; a null bundle comes back as null.
     */
    public synchronized Bundle saveState(Bundle outState) {
        if (outState != null) {
            try {
                outState.putSerializable("secchiello",getSecchi());
                outState.putSerializable("orario",getStats( ).getCalendar());
            } catch(Exception ex) {
                ;
            }
        }

        return outState;
    }

    public void setMuted(boolean value) {
    // True while a finger holds the lure control, which holds the reel.
    getWorld( ).getReel( ).setHold( value );
    }

    public SceneLayers getOrientation() {
    return orientation;
    }

    public FightController getWorld() {
    return world;
    }

    /**
     * Per frame: logic first, then drawing, then camera and spool.
     */
    public synchronized void update(float[] matrixView, float[] matrixProjection) {
        updateAll( );
        updateFrame(matrixView, matrixProjection);
        updateCamera( );
    }

    public WaveField getRenderObjects() {
        return objects;
    }

    public BiteStrategy getSoundManager() {
        return soundManager;
    }

    public SeaSite getLevelManager() {
        return levelManager;
    }

    public void calibrateAccel() {
        AppUtils.logInfo("GameDirector.calibrateAccel()");

        if (SettingsStore.isRodCommandsEnabled(GameState.getInstance( ).getActivity( ))) {
            // Only with rod commands enabled: pitch goes back to 45 and the reference is cleared,
            // so the next reading becomes the new baseline.
            pitchAxis.setAngle(45);
            lastAngle = -1000;
        }
    }

    public TideClock getGameStats() {
    return gameStats;
    }

    public void start() {
    // Message 2 is sent at most once unless setEnabled(true) is called again.
    if (enabled) {
            sendMessage2(2);
            enabled = false;
        }
    }

}
