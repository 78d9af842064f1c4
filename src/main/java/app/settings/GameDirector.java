/*
 * Runs the fishing scene. createObjects builds the wave field, site, sky, FightController world,
 * fish simulator and catalog, bite strategy, boat, sea layer, overlays, the two bounded view axes
 * and three rate limiters. update then runs once per frame as game logic, drawing and fish
 * tracking. Touch drags and accelerometer readings enter through onFlingDelta and onAccelUpdate
 * and change the roll and pitch axes, which the next frame passes to the world. saveState and
 * restoreState carry the catch basket and sky calendar through a Bundle. update and updateViews
 * use createObjects' objects without null checks, so it must run first.
 */
package app.settings;

import android.content.Context;
import android.hardware.SensorManager;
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

public class GameDirector {

    /**
     * Starts true so the first showTidesOnce call sends its message; setShowTides can re-arm it.
     */
    private boolean showTides = true;
    private WaveField waveField = null;
    private SeaSite site = null;
    private SkyRenderer skyRenderer = null;
    private FightController world = null;
    private Boat boat = null;
    private FishingSimulator fishSimulator = null;
    private FishCatalog fishCatalog = null;
    private BiteStrategy biteStrategy = null;
    private TideClock tideClock = null;
    private InfoOverlay infoOverlay = null;
    private SkyColorModel skyModel = new SkyColorModel();
    /**
     * Created in the constructor; restoreState or setSecchi can replace it, and saveState writes
     * whichever basket is current.
     */
    private CatchBasket secchi = null;
    private SeaLayer seaLayer = null;
    private Context context;
    /**
     * The three limiters stay null until createObjects sets their intervals: 10 s for ambience, 60
     * s for tide, 3 s for the game clock.
     */
    private RateLimiter ambienceTimer = null;
    private RateLimiter tideTimer = null;
    private RateLimiter clockTimer = null;

    /**
     * Built in createObjects with start angle 0; roll is bounded by the scene's reel angle limits
     * and pitch by its rod angle limits. The input handlers do nothing while these are null.
     */
    private BoundedAngle rollAxis;
    private BoundedAngle pitchAxis;

    private SceneLayers sceneLayers;
    private Projector projector;

    public GameDirector(Context context) {
        this.context = context;
        this.secchi = new CatchBasket(context);
        this.skyModel = new SkyColorModel();
        this.tideClock = new TideClock( );
    }

    private void updateFish( ) {
        float speedFactor = 1;
        Point3 p = new Point3( );
        // While a fish is on, the main line gets energy in centimetres minus the maximum line
        // length, plus the fish distance, and the bite point comes from computeBite(5). Otherwise
        // the speed factor stays 1 and the point keeps its default.
        if (getWorld( ).getScene( ).isFighting( )) {
            // The second argument is the index of the currently selected bait.
            getWorld( ).getMainLine( ).moveTo(UnitConverter.toCentimeters(getFishSimulator( ).getEnergy( )) - getWorld( ).getMaxLineLength( ), getWorld( ).getBaits( ).getSelectedIndex( ));
            speedFactor = getFishSimulator( ).getSpeedFactor( );
            p = getFishSimulator( ).computeBite(5);
        }
        // Boat raising follows the same fish-on state.
        if (getWorld( ).getScene( ).isFighting( )) {
            boat.startRaising( );
        } else {
            boat.stopRaising( );
        }
        // The world is repositioned on every frame, whether or not a fish is on.
        getWorld( ).setPosition(speedFactor, p);
    }

    private void tickBites( ) {
        biteStrategy.tick( );
    }

    private void drawSceneLayers(float[] overlayMvpMatrix) {
        // The hold button shows only when the rod has a reel and the pull button only while no
        // fish is on; the toolbox button is always shown.
        boolean showHold = world.getRod( ).hasReel( );
        boolean showPull = !world.getScene( ).isFighting( );

        sceneLayers.getToolboxButton( ).setVisible(true);
        sceneLayers.getPullButton( ).setVisible(showPull);
        sceneLayers.getHoldButton( ).setVisible(showHold);
        sceneLayers.draw(overlayMvpMatrix);
    }

    private void updateFrame(float[] overlayMvpMatrix, float[] mvpMatrix) {
        // The axes changed by touch and sensor input are handed to the world here, along with the
        // simulator's initial depth.
        world.applyDrag(mvpMatrix, rollAxis, pitchAxis, fishSimulator.getInitialDepth( ));
        boat.update(mvpMatrix);
        skyRenderer.draw(overlayMvpMatrix, mvpMatrix);
        world.updateRenderer(mvpMatrix);

        // On the frame the cast swing ends, the sea layer is not drawn.
        if (!world.isSwingEnded( )) {
            seaLayer.draw(mvpMatrix, this);
        }

        if (world.getScene( ).isFighting( )) {
            // The fish simulator only moves while a fish is on.
            fishSimulator.update(mvpMatrix);
        }

        infoOverlay.draw(overlayMvpMatrix);

        // Scene layers are drawn after everything else in the frame.
        drawSceneLayers(overlayMvpMatrix);
    }

    private void updateTide( ) {
        // Runs at most once per tideTimer interval of 60 s.
        if (tideTimer.tryAcquire( )) {
            // The tide clock is fed the sky model's day and minute, so it follows the game clock
            // that advanceClock moves, not wall time.
            tideClock.update(skyModel.getDayOfYear( ), skyModel.getMinuteOfDay( ));
        }
    }

    private void playAmbience( ) {
        // tryAcquire is evaluated first, even at night; nothing plays at night.
        if (ambienceTimer.tryAcquire( ) && !skyModel.isNight( )) {
            // Chance works out as: base 40, 30 in autumn, 20 in winter (winter wins if both report
            // true), 10 less at sunset, and 8 in the alpi region whatever the season. A winter
            // sunset gives 10, so a randomPercent of 10 plays an event and 11 does not.
            int chance = 40;
            if (skyModel.isAutumn( )) {
                chance = 30;
            }
            if (skyModel.isWinter( )) {
                chance = 20;
            }
            if (skyModel.isSunsetPhase( )) {
                chance = chance - 10;
            }
            if (site.getRegion( ) == Region.alpi) {
                chance = 8;
            }

            int randomValue = AppUtils.randomPercent( );
            if (randomValue <= chance) {
                GameAct activity = GameState.getInstance( ).getActivity( );

                // Land sites pick one of two land events at random; sea sites play the sea event.
                // Without an activity or load task nothing plays.
                if (!site.isSea( )) {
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

    private void advanceClock( ) {
        // Each granted slot adds getInterval()/1000 seconds to the sky model: 3000 ms adds 3
        // seconds. An interval below 1000 ms would cast to 0 and add nothing.
        if (clockTimer.tryAcquire( )) {
            skyModel.addSeconds((int)(this.clockTimer.getInterval( ) / 1000));
        }

    }

    /**
     * Order: bite tick, ambience, clock, tide, then world decisions, physics, tension and rod
     * reset.
     */
    private void updateAll( ) {
        tickBites( );
        playAmbience( );
        advanceClock( );
        updateTide( );
        world.updateDecisions( );
        world.updatePhysics( );
        world.updateBaitDepth( );
        world.updateReel( );
    }

    public FishingSimulator getFishSimulator( ) {
        return fishSimulator;
    }

    public FishCatalog getFishCatalog( ) {
        return fishCatalog;
    }

    public Boat getBoat( ) {
        return boat;
    }

    public CatchBasket getSecchi( ) {
        return secchi;
    }

    public SkyRenderer getSkyRenderer( ) {
        return skyRenderer;
    }

    public SkyColorModel getSkyModel( ) {
        return skyModel;
    }

    public void loadSettings( ) {
        // Fishing starts and the float is configured only on the first run. site must
        // already be loaded at this point.
        if (world.isFirstRun( )) {
            world.startFishing(this.context);

            world.getFloat( ).updateRate(world, this.site);
        }
    }

    public void startSwing( ) {
        world.startSwing( );
    }

    /**
     * Synchronized with update, so a drag change lands between frames. A locked scene or missing
     * axes ignores the drag; otherwise the world is marked released first. If the
     * vertical-movement setting cannot be read, Y keeps its sign.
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
    private float accelReference = -1000;

    /**
     * The first reading after start or calibrateAccel becomes the reference. Each later call adds
     * the gap between the truncated x and that fixed reference to pitch, so a held tilt keeps
     * turning the view on every call. Example: reference 9.8 and x of 10.47 truncate to 10.4,
     * giving offset 0.6 and pitch growing by 0.6 per reading. y has no reference: any reading
     * beyond ±0.5 adds -y to roll on each call.
     */
    public synchronized void onAccelUpdate(float x, float y, float z) {
        if (getWorld( ) != null && getWorld( ).getScene( ) != null) {
            if (!getWorld( ).getScene( ).isLocked( )
                    && this.rollAxis != null
                    && this.pitchAxis != null
                    ){
                getWorld( ).setReleased(true);

                // device facing down: mirror the reading around g
                if (z < 0) {
                    // With z negative, x becomes 2g - x: a reading of 3.0 maps to about 16.61.
                    x = (SensorManager.GRAVITY_EARTH - x) + SensorManager.GRAVITY_EARTH;
                }

                if (this.accelReference <= -100) {
                    this.accelReference = x;
                }

                // changes within 0.5 of the first reading are ignored
                float roundX = ((int)(x * 10)) / 10f;
                float offset =  roundX - this.accelReference;
                if (offset > 0.5f || offset < -0.5f) {

                    if (SettingsStore.isVertMovement(GameState.getInstance( ).getActivity( ))) {
                        pitchAxis.addAngle(-offset);
                    } else {
                        pitchAxis.addAngle(offset);
                    }
                }

                if (y > 0.5f || y < -0.5f) {
                    rollAxis.addAngle(-y);
                }
            }
        }

    }

    /**
     * The code becomes the Message what field through obtainMessage; a null activity or handler
     * throws, the trace is printed and the message is dropped.
     */
    public void sendMessage(int code) {
        try {
            GameAct activity = GameState.getInstance( ).getActivity( );
            activity.getHandler( ).sendMessage(activity.getHandler( ).obtainMessage( code ));
        } catch (Exception e) {
            e.printStackTrace( );
        }
    }

    /**
     * Each component gets the new surface size and matrices, and projector is rebuilt from them.
     */
    public void updateViews(int width, int height,
            float[] matrixView,
            float[] matrixProjection) {
        projector =new Projector(width, height, matrixView, matrixProjection);
        world.onSurfaceChanged(width, height, matrixView, matrixProjection);
        infoOverlay.updateLayers(width, height, matrixView, matrixProjection);
        sceneLayers.updateLayers(width, height, matrixView, matrixProjection);
        boat.updateLayers(width, height, matrixView, matrixProjection);
        fishSimulator.updateWater(width, height, matrixView, matrixProjection);
    }

    public void setSecchi(CatchBasket secchi){
        this.secchi = secchi;
    }

    /**
     * Order matters: site is loaded before the world's loadSettings configures the hook
     * with it, and the world exists before the axes read their limits from its scene.
     */
    public void createObjects(WaitProgressDialog progress) {
        AppUtils.logInfo("GameDirector.createObjects() | Inizio");
        // Progress rises from 10 to 90 in steps of 10 as each group of objects is ready.
        WaitProgressDialog.setProgressValue(progress, 10);
        waveField = new WaveField( );
        WaitProgressDialog.setProgressValue(progress, 20);
        site = new SeaSite(this.context);
        site.load(this.context);
        WaitProgressDialog.setProgressValue(progress, 30);
        skyRenderer = new SkyRenderer(this.context);
        WaitProgressDialog.setProgressValue(progress, 40);
        world = new FightController(this.context);
        loadSettings( );
        WaitProgressDialog.setProgressValue(progress, 50);
        fishSimulator = new FishingSimulator(this.context);
        fishCatalog = new FishCatalog(this.context);
        biteStrategy = new BiteStrategy( );
        WaitProgressDialog.setProgressValue(progress, 60);
        boat = new Boat( );
        boat.init(this.context);
        WaitProgressDialog.setProgressValue(progress, 70);
        seaLayer = new SeaLayer( );
        seaLayer.setup(this.context);
        WaitProgressDialog.setProgressValue(progress, 80);
        infoOverlay = new InfoOverlay(context);
        WaitProgressDialog.setProgressValue(progress, 90);
        sceneLayers = new SceneLayers( );
        sceneLayers.loadLayers(context);

        // limiti rotazione
        this.rollAxis = new BoundedAngle(0, getWorld( ).getScene( ).getReelAngle( ).getMinAngle( ), getWorld( ).getScene( ).getReelAngle( ).getMaxAngle( ));
        this.pitchAxis = new BoundedAngle(0, getWorld( ).getScene( ).getRodAngle( ).getMinAngle( ), getWorld( ).getScene( ).getRodAngle( ).getMaxAngle( ));

        // timer
        ambienceTimer = new RateLimiter( );
        ambienceTimer.setInterval(10 * 1000);
        tideTimer = new RateLimiter( );
        tideTimer.setInterval(60 * 1000);
        clockTimer = new RateLimiter( );
        clockTimer.setInterval(3 * 1000);

        AppUtils.logInfo("GameDirector.createObjects() | Fine");
    }

    /**
     * Reads the same keys saveState writes. An exception stops the rest and is swallowed, so a
     * basket already set stays while the calendar is left as it was.
     */
    public synchronized void restoreState(Bundle savedState) {
        if (savedState != null) {
            try {
                setSecchi((CatchBasket) savedState.getSerializable("secchiello"));
                getSkyModel( ).setCalendar((Calendar) savedState.getSerializable("orario"));
            } catch (Exception ex) {
                ;
            }
        }
    }

    public void setShowTides(boolean value) {
        this.showTides = value;
    }

    /**
     * Returns the same bundle it was given, or null when given null; write failures are swallowed.
     */
    public synchronized Bundle saveState(Bundle outState) {
        if (outState != null) {
            try {
                outState.putSerializable("secchiello",getSecchi());
                outState.putSerializable("orario",getSkyModel( ).getCalendar());
            } catch(Exception ex) {
                ;
            }
        }

        return outState;
    }

    public void setRodHeld(boolean value) {
    // True while a finger holds the lure control, which holds the reel.
    getWorld( ).getReel( ).setHold( value );
    }

    public SceneLayers getSceneLayers() {
    return sceneLayers;
    }

    public FightController getWorld() {
    return world;
    }

    /**
     * Per frame: logic first, then drawing, then fish and spool.
     */
    public synchronized void update(float[] overlayMvpMatrix, float[] mvpMatrix) {
        // update, onFlingDelta and onAccelUpdate share this object's lock, so a frame's logic,
        // drawing and fish step never interleave with those input changes.
        updateAll( );
        updateFrame(overlayMvpMatrix, mvpMatrix);
        updateFish( );
    }

    public WaveField getWaveField() {
        return waveField;
    }

    public BiteStrategy getBiteStrategy() {
        return biteStrategy;
    }

    public SeaSite getSite() {
        return site;
    }

    /**
     * Only with rod commands enabled: pitch returns to 45 and the reference goes back to the
     * sentinel, so the next accelerometer reading becomes the new zero. With rod commands off the
     * call only logs.
     */
    public void calibrateAccel() {
        AppUtils.logInfo("GameDirector.calibrateAccel()");

        if (SettingsStore.isRodCommandsEnabled(GameState.getInstance( ).getActivity( ))) {
            pitchAxis.setAngle(45);
            accelReference = -1000;
        }
    }

    public TideClock getTideClock() {
    return tideClock;
    }

    public void showTidesOnce() {
    // Message 2 is sent at most once unless setShowTides(true) is called again.
    if (showTides) {
            sendMessage(2);
            showTides = false;
        }
    }

}
