/*
 * Simulates one hooked fish. start() picks a length from a RigState's length band, derives the
 * weight and start depth from it, and sets the starting energy. After that, every update() call
 * may start the bobber sprite, draws it while it is visible, and calls adjustDepth().
 * adjustDepth() does work only when timer.tryAcquire() succeeds: it updates energy from depth and
 * main-line state, raises or lowers the depth, then checks for a catch. The constructor calls
 * init(), which resets the state, fills the length tables and loads the sprite, so init() always
 * runs before start().
 */
package app.catalog;

import app.fishing.WaterBody;
import app.geometry.Point3;
import app.geometry.UnitConverter;
import app.prefs.SettingsStore;
import app.scene.Bobber;
import app.settings.GameDirector;
import app.util.AppUtils;
import app.util.RateLimiter;
import app.util.UnitUtil;

import android.content.Context;

public class FishingSimulator {

    /**
     * Private copy of the profile given to start(); computeWeight() and reportCatch() read it.
     */
    private RigState profilo;

    private float pesoPesce;

    /**
     * Current depth. The rising step never takes it below 1, and the diving step never takes it
     * above 1.2 times profInizialeReale.
     */
    private float profReale;

    private float profInizialeReale;

    private int lunghezzaPesce;

    /**
     * Energy, clamped to 0..150 at the end of each updateEnergy(). Below 0.4 the bobber may
     * appear, and below 1 a catch is possible.
     */
    private float livelloEnergia;

    /**
     * Parallel seven-entry tables filled by init(). livellino holds ascending cumulative percent
     * bounds, percpesceprof the fraction of the length band to offset by, and proflivell the
     * fraction used for the random spread.
     */
    private int[] livellino;
    private float[] proflivell;
    private float[] percpesceprof;
    /**
     * Gates adjustDepth(); its interval is set to 100 in the constructor.
     */
    private RateLimiter timer;

    private Bobber secchio;

    public RigState getProfile() {
        return profilo;
    }

    public float getDepth() {
        return profReale;
    }

    public float getInitialDepth() {
        return profInizialeReale;
    }

    public int getFishLength() {
        return lunghezzaPesce;
    }

    public FishingSimulator(Context context)
    {
        // All three arrays must exist before init(), because init() writes into them.
        profilo =new RigState();
        livellino=new int[7];
        percpesceprof=new float[7];
        proflivell=new float[7];
        timer=new RateLimiter();
        timer.setInterval(100L);
        secchio=new Bobber();
        init(context);
    }

    private void adjustDepth()
    {
        GameDirector r = app.game.GameState.getInstance().getDirector();
        if ( timer.tryAcquire() )
        {
            // Step multiplier from the recovery setting: slow gives 1, fast gives 2, anything else
            // gives 4. Example: fast recovery with the line at half moves depth 2.0 to 1.992.
            float velStep = SettingsStore.isRecoverySlow(app.game.GameState.getInstance().getActivity())? 1 :
                    (SettingsStore.isRecoveryFast(app.game.GameState.getInstance().getActivity())? 2 :
                            (4));
            int d=r.getWorld().getBaits().getSelectedIndex();
            // Energy is updated before the depth moves, so it uses the depth from the previous
            // tick.
            updateEnergy();
            if  ( r.getWorld().getMainLine().reachedHalf(d) )
            {
                // A line held at half the gauge or more raises the fish, but never above depth 1.
                profReale = Math.max(1,profReale-0.004f*velStep);
            }
            if  ( !( r.getWorld().getMainLine().reachedHalf(d)) )
            {
                // Below half the gauge the fish dives, more slowly when shallow, capped at 1.2 times
                // the start depth. Example: start 2.0 caps at 2.4.
                profReale=Math.min(profReale+velStep*(isShallow() ? 0.001f : 0.005f),profInizialeReale*1.2f);
            }
            // The catch check runs after the move, so it sees the new depth.
            tryCatch();
        }
    }

    /**
     * Inclusive bound: a depth of exactly 1.3 counts as shallow.
     */
    private boolean isShallow()
    {
        if ( (profReale) <=(1.3f))
            return true;
        return false;
    }

    private boolean isExhausted()
    {
        boolean res=false;
        if ( livelloEnergia<1.0f)
            res=true;
        return  res;
    }

    private boolean isMedium()
    {
        if ( (AppUtils.isInRangeFloat(profReale,1.3f,1.5f))  )
            return true;
        return false;
    }

    private boolean isLowEnergy()
    {
        if ( livelloEnergia<0.4f)
            return true;
        return false;
    }
// funzione energia, calcola l'energia della sessione di pesca
    private void updateEnergy()
    {
        // Truncated depth used to scale gains and losses. Example: depth 2.7 gives a factor of 2.
        int prc=AppUtils.randomPercent();
        float oldEnergy=livelloEnergia;
        int trp=(int)Math.abs(profReale);
        GameDirector r = app.game.GameState.getInstance().getDirector();
        int d=r.getWorld().getBaits().getSelectedIndex();
        // Deep fish have a 30% chance to lose a random amount and otherwise gain it times trp. A
        // shallow fish has its energy replaced by the bait depth converted to meters.
        if (!isShallow())
        {
            if ( prc<30 )
            {
                livelloEnergia-=UnitConverter.toMeters(AppUtils.randomBelow(4));
            }
            else
                livelloEnergia+=UnitConverter.toMeters(AppUtils.randomBelow(4))*(trp);
        }
        else
        {
            livelloEnergia=UnitConverter.toMeters(r.getWorld().getBaitDepth());
        }
        // While the line is not at its end and the fish is deeper than 1.5, energy gains a further
        // scaled amount.
        if  ( ((!r.getWorld().getMainLine().isAtEnd(d))) && (isFast()) )
        {
            livelloEnergia+=UnitConverter.toMeters(AppUtils.randomBelow(4))*(trp);
        }
        if  ( r.getWorld().getMainLine().isAtEnd(d) )
        {
            livelloEnergia-=UnitConverter.toMeters(AppUtils.randomBelow(4))*(trp);
        }
        // with the tension gauge past 216 the energy may not grow
        if  ( (r.getWorld().getMainLine().getCurrent())>(216.00002f) )
        {
            if ( livelloEnergia>oldEnergy) livelloEnergia=oldEnergy;
        }
        // The clamp runs last, so the steps above may leave energy outside 0..150 briefly.
        livelloEnergia= AppUtils.clampFloat(livelloEnergia,0,150);
    }
    /**
     * Records the catch with species, length, weight, place name and formatted sky time. The water
     * kind is the profile's first entry, or null if reading it throws.
     */
    private void reportCatch(GameDirector r)
    {
        WaterBody tipoNelleRegole=null;
        try {
            tipoNelleRegole=profilo.getWaterKinds()[0];
        } catch (Exception e) {
        }
        r.getSecchi().addCatch(
                profilo.getSpecies(),
                lunghezzaPesce,
                pesoPesce,
                r.getSite().getPlaceName(),
                r.getSkyModel().formatDateTime(),
                tipoNelleRegole);
    }

    // the catch is reported when the lure is active and inside the landing area with little energy left
    private void tryCatch()
    {
        GameDirector r = app.game.GameState.getInstance().getDirector();
        if (r.getWorld().getScene().isFighting() && isShallow())
        {
            float posX = r.getWorld().getScene().getHookPosition().x;
            float posZ = r.getWorld().getScene().getHookPosition().z;
            // Example: hook at x -1.0, z 1.5 with energy 0.5 passes; energy 1.0 does not.
            if (AppUtils.isInRangeFloat(posX,-1.9f,-0.1f) && AppUtils.isInRangeFloat(posZ,1.0f,2.0f) && isExhausted())
            {
                // Fight phase is reset and message 1 is sent before the catch is stored.
                r.getWorld().setFightPhase(0);
                r.sendMessage(1);
                reportCatch(r);
            }
        }
    }

    /**
     * With attuale true only the weight part capped at 4 is returned, without the per-1000 bonus.
     */
    public float computeDepth(boolean attuale)
    {
        // The integer division adds one per full 1000 of weight. Example: 2500 gives min(25, 4) +
        // 2 = 6, and 350 gives 3.5.
        if (!attuale) return Math.min(pesoPesce/100f, 4)+((int)pesoPesce/1000);
        else
            return Math.min(pesoPesce/100f, 4);
    }

    /**
     * A shallow fish returns the Point3 unchanged from construction. Otherwise each axis is offset
     * independently, with a chance of depth*10 percent. Example: depth 3.0 gives a 30% chance per
     * axis.
     */
    public Point3 computeBite(int distanzaPunture)
    {
        Point3 posizioneDelBersaglio=new Point3();
        if (!isShallow())
        {
            int probX=AppUtils.randomPercent();
            if ( probX<(profReale*10) )
            {
                posizioneDelBersaglio.x= UnitConverter.toMeters(AppUtils.randomBelow(distanzaPunture) *AppUtils.randomSign(50));
            }
            int probZ=AppUtils.randomPercent();
            if ( probZ<(profReale*10) )
            {
                posizioneDelBersaglio.z=UnitConverter.toMeters(AppUtils.randomBelow(distanzaPunture) *AppUtils.randomSign(45));
            }
        }
        return posizioneDelBersaglio;
    }

    public void updateWater(int width,int height,float viewMatrix[],float projectionMatrix[])
    {
        secchio.updateSprite(width,height,viewMatrix,projectionMatrix);
    }

    /**
     * Resets the fish to zero weight, length, depth and energy. Called from the constructor and
     * also public.
     */
    public void init(Context context)
    {
        pesoPesce=0;
        profReale=profInizialeReale=0.0f;
        lunghezzaPesce =0;
        livelloEnergia=0;
        livellino[0]=15; percpesceprof[0]=0; proflivell[0]=0.1f;
        livellino[1]=45; percpesceprof[1]=0.1f; proflivell[1]=0.1f;
        livellino[2]=75; percpesceprof[2]=0.2f; proflivell[2]=0.1f;
        livellino[3]=85; percpesceprof[3]=0.3f; proflivell[3]=0.1f;
        livellino[4]=92; percpesceprof[4]=0.4f; proflivell[4]=0.2f;
        livellino[5]=97; percpesceprof[5]=0.6f; proflivell[5]=0.2f;
        livellino[6]=100; percpesceprof[6]=0.8f; proflivell[6]=0.2f;

        secchio.loadSprite(context);
    }

    public void start(RigState fromRegole,float energia)
    {
        int prc=AppUtils.randomPercent();
        for (int lv=0; lv<7; lv++)
        {
            // The first bound above the roll picks the row. Example: band 20..60 and roll 80 pick
            // row 3, so l1 = 12, l2 = 4 and the length is 32 plus randomBelow(4). If no bound is
            // above the roll, the length keeps its earlier value.
            if ( prc<livellino[lv] )
            {
                int l1= (int)((fromRegole.getMaxLength()-fromRegole.getMinLength())*percpesceprof[lv]);
                int l2= (int)((fromRegole.getMaxLength()-fromRegole.getMinLength())*proflivell[lv]);
                lunghezzaPesce =fromRegole.getMinLength()+l1+ AppUtils.randomBelow(l2);
                break;
            }
        }
        // The profile must be copied before computeWeight() is called, because that method reads
        // profilo.
        profilo.copyFrom(fromRegole);
        pesoPesce=profilo.computeWeight(lunghezzaPesce,true);
        // The start depth also caps later diving at 1.2 times this value.
        profReale= profInizialeReale = computeDepth(false);
        // The caller supplies the starting energy instead of it being derived here.
        livelloEnergia=energia;
    }

    public void update(float[] renderer_mProjMatrix)
    {
        GameDirector r = app.game.GameState.getInstance().getDirector();
        // Roughly an 8-in-1000 chance per call. The bobber restarts only for fish of length 15 or
        // more, with no sky colour change, energy below 0.4, and the bobber hidden.
        if ( AppUtils.randomInt1000()<8 )
            if ( (getFishLength()>=15) )
                if ( (!(r.getSkyModel().isColorChanged())) )
                    if ( isLowEnergy() )
                        if ( ( !(secchio.isVisible()) ) )
                        {
                            secchio.resetAnimation();
                        }
        if ( (secchio.isVisible()) )
            secchio.draw(renderer_mProjMatrix,r.getWorld().getScene().getHookPosition());
        // Called every frame; the timer inside limits how often the depth really changes.
        adjustDepth();
    }

    public float getWeight() { return pesoPesce; }
    public float getSpeedFactor()
    {
        float f=0.1f;
        // The checks only narrow, so the lowest matching threshold wins. Example: weight 120
        // gives 0.5, and 0.01 when the fish is fast.
        if ( pesoPesce<1000)	f=0.2f;
        if ( pesoPesce<400)	f=0.3f;
        if ( pesoPesce<200)	f=0.4f;
        if ( pesoPesce<150)	f=0.5f;
        if ( pesoPesce<100)	f=0.6f;
        // The depth checks form a chain, so only the first matching one divides. Shallow divides
        // by 1, leaving f unchanged.
        if (isFast()) f/=50.0f;
        else if (isMedium()) f/=10.0f;
        else if (isShallow()) f/=1.0f;

        return f;
    }

    public String describeLength()
    {
        String ris="";
        // Joins the localized label, the formatted length and the length unit label.
        ris+=AppUtils.getLocalizedString("LUNGHEZZA_PESCE")+ UnitUtil.formatLength(lunghezzaPesce)+UnitUtil.getLengthLabel();
        return ris;
    }

    public String describeWeight()
    {
        String ris="";
        ris+=AppUtils.getLocalizedString("PESO_PESCE");
        // Weight is formatted with the small weight unit, unlike RigState's kilogram switch.
        ris+=UnitUtil.formatWeight(pesoPesce)+UnitUtil.getWeightUnit();
        return ris;
    }

    public float getEnergy() {
        return livelloEnergia;
    }
    public boolean isFast()
    {
        return profReale>1.5f;
    }
}
