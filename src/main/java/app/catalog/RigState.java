package app.catalog;

import app.controls.Bait;
import app.controls.ReelSettings;
import app.controls.WeightTable;
import app.fishing.BaitType;
import app.fishing.BottomType;
import app.fishing.FishSpecies;
import app.fishing.Region;
import app.fishing.SpeedLevel;
import app.fishing.WaterBody;
import app.fishing.WaterClarity;
import app.sea.SeaSite;
import app.util.AppUtils;
import app.util.UnitUtil;

/**
 * A mutable rig description. The enum-sized arrays are sparse: a null slot means "not selected".
 * The describe methods list only the non-null slots.
 */
public class RigState
{
    private float astaCanna;
    private WaterClarity tipoAcqua;
    private BottomType[] esche;
    private Region[] zone;
    private String nota;

    private FishSpecies canna;

    private int pdaMin;
    private int pdaMax;

    private int prof;

    private float uncino;

    private WaterBody[] tipiAcqua;
    private SpeedLevel[] velocita;
    private BaitType[] pasture;

    private int fondoMin;
    private int fondoMax;

    private int vult, vupt;
    private int preda, oltremt;

    private int[] perpress;

    /**
     * The arrays must exist before reset(), because reset() walks their lengths. Nothing
     * reallocates them later, so their sizes are fixed for the life of the object.
     */
    public RigState()
    {
        astaCanna=0;
        tipoAcqua=WaterClarity.tutte;
        perpress=new int[12];
        baipress=new int[5];
        esche=new BottomType[BottomType.values().length];
        zone=new Region[Region.values().length];
        tipiAcqua=new WaterBody[WaterBody.values().length];
        velocita=new SpeedLevel[SpeedLevel.values().length];
        pasture=new BaitType[BaitType.values().length];
        reset();
    }

    /**
     * This returns the internal array, not a copy. Writes through it change this state, and
     * copyFrom() copies them too.
     */
    public SpeedLevel[] getSpeedSettings()
    {
        return this.velocita;
    }

    public void setRecoveryMax(int num)
    {
        this.vult=num;
    }

    public void setRecoveryMin(int num)
    {
        this.vupt=num;
    }

    public void setDepthClass(int clazz)
    {
        this.prof=clazz;
    }

    public BaitType[] getBaits()
    {
        return this.pasture;
    }

    public int getRecoveryMax()
    {
        return this.vult;
    }

    public void setSurfaceMode(int band)
    {
        this.preda=band;
    }

    public int getRecoveryMin()
    {
        return this.vupt;
    }

    public void setOverDepth(int value)
    {
        this.oltremt=value;
    }

    public BottomType[] getBottomTypes()
    {
        return this.esche;
    }

    public Region[] getRegions()
    {
        return this.zone;
    }

    public String getName()
    {
        return this.nome;
    }

    public int[] getMonthChances()
    {
        return this.perpress;
    }

    public String getNote()
    {
        return this.nota;
    }

    public int[] getDayPeriodChances()
    {
        return this.baipress;
    }

    private String nome;
    private float valCorrente;
    private int[] baipress;

    public float getSpeed()
    {
        return this.valCorrente;
    }

    /**
     * Surface mode 1, 0 and 2 have fixed labels. A value above 2 is shown as an approximate
     * length, and a negative one adds nothing.
     */
    public String describeSurface()
    {
        String risposta="";
        if (preda==1)
            risposta+=AppUtils.getLocalizedString("IN_SUPERFICIE");
        else if (preda==0)
            risposta+=AppUtils.getLocalizedString("SUL_FONDO");
        else if (preda==2) {
            if (oltremt>0) risposta+=risposta+"";
            else
                risposta+=AppUtils.getLocalizedString("PROF_TUTTE");
        } else if (preda>0)
            risposta=AppUtils.getLocalizedString("CIRCA")+UnitUtil.formatLength(preda)+UnitUtil.getLengthLabel();
        // The over-depth text is appended after a separator. If nothing came before it, a plain
        // space is used instead.
        if (oltremt>0) {
            if (risposta.length()>0) risposta+=AppUtils.getLocalizedString("PUNTOVIRGOLA_SPC");
            else
                risposta+=AppUtils.getLocalizedString("SPC");
            risposta+=describeOver();
        }
        return risposta;
    }

    public int getOverDepth()
    {
        return this.oltremt;
    }

    public String describeOver()
    {
        String risposta;
        risposta="";
        if (oltremt>0) {
            risposta+=AppUtils.getLocalizedString("OLTRE");
            risposta+=UnitUtil.formatMeters(oltremt);
            risposta+=UnitUtil.getLongUnit();
        }
        return risposta;
    }

    public int getSurfaceMode()
    {
        return this.preda;
    }

    public String describeWater()
    {
        String risposta="";
        for (int i=0; i<tipiAcqua.length; i++)
        {
            if (tipiAcqua[i]!=null) {
                switch (tipiAcqua[i]) {
                    case lago:
                        risposta=risposta+AppUtils.getLocalizedString("LAGO");
                        break;
                    case fiume:
                        risposta=risposta+AppUtils.getLocalizedString("FIUME");
                        break;
                    case mare:
                        risposta=risposta+AppUtils.getLocalizedString("MARE");
                        break;
                }
                risposta += AppUtils.getLocalizedString("VIRGOLA");
            }
        }
        // Each entry is followed by a separator, and the last one is cut off here. With no entry
        // set, the end index is negative and is left to substringClamped.
        risposta=AppUtils.substringClamped(risposta,0,risposta.length()-AppUtils.getLocalizedString("VIRGOLA").length());
        return risposta;
    }

    public String describeSpeeds()
    {
        String risposta="";
        for (int i=0; i<velocita.length; i++)
        {
            if (velocita[i]!=null) {
                switch (velocita[i]) {
                    case ferma:
                        risposta=risposta+AppUtils.getLocalizedString("FERMA");
                        break;
                    case lenta:
                        risposta=risposta+AppUtils.getLocalizedString("LENTA");
                        break;
                    case media:
                        risposta=risposta+AppUtils.getLocalizedString("MEDIA");
                        break;
                    case veloce:
                        risposta=risposta+AppUtils.getLocalizedString("VELOCE");
                        break;
                    default:
                        break;
                }
                risposta += AppUtils.getLocalizedString("VIRGOLA");
            }
        }
        risposta=AppUtils.substringClamped(risposta,0,risposta.length()-AppUtils.getLocalizedString("VIRGOLA").length());
        return risposta;
    }

    public String describeWaterType()
    {
        return SeaSite.clarityLabel(tipoAcqua);
    }

    public WaterBody[] getWaterKinds()
    {
        return this.tipiAcqua;
    }

    public FishSpecies getSpecies()
    {
        return this.canna;
    }

    public float getWeight()
    {
        return this.uncino;
    }

    public float getStepFactor()
    {
        return this.astaCanna;
    }

    /**
     * This formats the weight range computed from the min and max lengths. If either end exceeds
     * 1000, both ends are shown with the kilogram formatter.
     */
    public String describeWeightRange()
    {
        String risposta="";
        float minn  = computeWeight(pdaMin,false);
        float massim = computeWeight(pdaMax,false);
        if ( (minn>1000) ||	(massim>1000) )
        {
            risposta +=  (UnitUtil.formatKilograms(minn)) +" - "+  (UnitUtil.formatKilograms(massim))+ (UnitUtil.getKilogramLabel());
        }
        else
        {
            risposta +=  (UnitUtil.formatWeight(minn)) +" - "+  (UnitUtil.formatWeight(massim))+ (UnitUtil.getWeightUnit());
        }
        return risposta;
    }

    /**
     * This clears values in place and keeps the arrays. Afterwards the name and reel are null, but
     * the note is "" so copyFrom() can read it.
     */
    public void reset()
    {
        nota="";
        canna=null;
        pdaMin=0;
        pdaMax=0;
        prof=0;
        valCorrente=0;
        uncino=0;
        astaCanna=0;

        for (int i=0; i<tipiAcqua.length; i++)
            tipiAcqua[i]=null;
        for (int i=0; i<velocita.length; i++)
            velocita[i]=null;
        for (int i=0; i<esche.length; i++)
            esche[i]=null;
        tipoAcqua=WaterClarity.tutte;
        preda=0;
        oltremt=0;
        for (int i=0; i<pasture.length; i++)
            pasture[i]=null;
        fondoMin=0;
        fondoMax=0;
        vupt=0;
        vult=0;
        for (int i=0; i<perpress.length; i++)
            perpress[i]=0;
        for (int i=0; i<baipress.length; i++)
            baipress[i]=0;
        for (int i=0; i<zone.length; i++)
            zone[i]=null;
        nome=null;
    }

    // Weight for the given length; with random, a random extra proportional to the depth class is added
    public float computeWeight(int prof, boolean random)
    {
        float peso=0;
        if (prof>0)
        {
            // The parameter prof shadows the field, while getDepthClass() reads the field.
            // Example: speed 0, length 10, weight 2, class 1, step 0.01 gives (0 + 10*10^2*1)*0.01
            // = 10.
            peso = (float) ((getSpeed() + prof * Math.pow(prof, getWeight()) * getDepthClass()) * getStepFactor());
        }
        else
            peso=0;
        // The random extra is added even when the length is zero or negative. Its bound is three
        // times the depth class.
        if (random)
            peso+=AppUtils.randomBelow(getDepthClass()*3);
        return peso;
    }

    public int getDepthClass()
    {
        return this.prof;
    }

    public WaterClarity getWaterType()
    {
        return this.tipoAcqua;
    }

    public void setSpeed(float vult)
    {
        this.valCorrente=vult;
    }

    public void setMaxLength(int pdaMax)
    {
        this.pdaMax=pdaMax;
    }

    public void setWaterType(WaterClarity tipoAcqua)
    {
        this.tipoAcqua=tipoAcqua;
    }

    public void setSpecies(FishSpecies canna)
    {
        this.canna=(canna);
    }

    /**
     * Arrays are copied element by element, so each object keeps its own arrays. The lengths match
     * because both objects size them the same way.
     */
    public void copyFrom(RigState that)
    {

        // The source note must not be null, or toCharArray() throws. After reset() it is "".
        nota=String.copyValueOf(that.getNote().toCharArray());
        this.canna=that.getSpecies();
        this.pdaMin =that.getMinLength();
        this.pdaMax =that.getMaxLength();
        this.prof =that.getDepthClass();
        this.valCorrente=that.getSpeed();
        this.uncino=that.getWeight();
        this.astaCanna=that.getStepFactor();

        for (int i=0; i<tipiAcqua.length; i++)
            this.tipiAcqua[i]=that.getWaterKinds()[i];
        for (int i=0; i<velocita.length; i++)
            this.velocita[i]=that.getSpeedSettings()[i];
        for (int i=0; i<esche.length; i++)
            this.esche[i]=that.getBottomTypes()[i];
        this.tipoAcqua=that.getWaterType();
        this.preda=that.getSurfaceMode();
        this.oltremt=that.getOverDepth();
        for (int i=0; i<pasture.length; i++)
            this.pasture[i]=that.getBaits()[i];
        this.fondoMin=that.getHookMin();
        this.fondoMax=that.getHookMax();
        this.vupt=that.getRecoveryMin();
        this.vult=that.getRecoveryMax();
        for (int i=0; i<perpress.length; i++)
            this.perpress[i]=that.getMonthChances()[i];
        for (int i=0; i<baipress.length; i++)
            this.baipress[i]=that.getDayPeriodChances()[i];
        for (int i=0; i<zone.length; i++)
            this.zone[i]=that.getRegions()[i];
        this.nome=that.getName();
    }

    public void setName(String nome)
    {
        this.nome=nome;
    }

    public int getMaxLength()
    {
        return this.pdaMax;
    }

    public void setWeight(float uncino)
    {
        this.uncino=uncino;
    }

    public void setMinLength(int pdaMin)
    {
        this.pdaMin=pdaMin;
    }

    public void setNote(String newString)
    {
        this.nota=newString;
    }

    public int getMinLength()
    {
        return this.pdaMin;
    }

    public void setStepFactor(float astaCanna)
    {
        this.astaCanna=astaCanna;
    }

    public void setHookMin(int fondoMin)
    {
        this.fondoMin=fondoMin;
    }

    public void setHookMax(int fondoMax)
    {
        this.fondoMax=fondoMax;
    }

    public int getHookMin()
    {
        return this.fondoMin;
    }

    public int getHookMax()
    {
        return this.fondoMax;
    }

    public String describeLength()
    {
        return  (UnitUtil.formatLength(pdaMin)) +" - "+(UnitUtil.formatLength(pdaMax))+UnitUtil.getLengthLabel();
    }

    public String describeLures()
    {
        String risposta="";
        for (int i=0; i<esche.length; i++)
        {
            if (esche[i]!=null) {
                risposta+=SeaSite.bottomLabel(esche[i]);
                risposta += AppUtils.getLocalizedString("VIRGOLA");
            }
        }
        risposta=AppUtils.substringClamped(risposta,0,risposta.length()-AppUtils.getLocalizedString("VIRGOLA").length());
        return risposta;
    }

    public String describeBaits()
    {
        String risposta="";
        for (int i=0; i<pasture.length; i++)
            if (pasture[i]!=null) {
                risposta+=Bait.typeName(pasture[i]);
                risposta+=AppUtils.getLocalizedString("VIRGOLA");
            }
        risposta=AppUtils.substringClamped(risposta,0,risposta.length() - AppUtils.getLocalizedString("VIRGOLA").length());
        return risposta;
    }
    public String describeCatches()
    {
        String risposta="";
        for (int i=0; i<zone.length; i++) {
            if (zone[i]!=null) {
                risposta+=SeaSite.regionLabel(zone[i]);
                risposta += AppUtils.getLocalizedString("VIRGOLA");
            }
        }
        risposta=AppUtils.substringClamped(risposta,0,risposta.length() - AppUtils.getLocalizedString("VIRGOLA").length());
        return risposta;
    }

    public String describeHookRange()
    {
        String risposta="";
        risposta += (ReelSettings.formatLabel(fondoMin)) +" - "+  (ReelSettings.formatLabel(fondoMax));
        return risposta;
    }

    public String describeRecovery()
    {
        return  (WeightTable.formatValue(vupt)) +" - "+(WeightTable.formatValue(vult))+UnitUtil.getMillimeterUnit();
    }
}
