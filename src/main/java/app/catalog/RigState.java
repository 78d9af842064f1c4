/*
 * Holds one fish profile: the length band, weight-formula parameters, hook and line ranges,
 * surface mode and minimum depth, and arrays of water kinds, speeds, bottom types, baits, regions,
 * and month and day-period chances. The constructor allocates each array once, sized by its enum's
 * value count or fixed at 12 months and 5 periods. reset() and copyFrom() then overwrite the
 * arrays in place and never replace them. The describe methods build localized display text. The
 * list-style ones append each non-null entry followed by the "VIRGOLA" separator, then cut off the
 * final separator. computeWeight() turns a length into a weight for both display and the
 * simulator.
 */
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

public class RigState
{
    /**
     * Scales the whole weight formula, so 0 (the reset value) makes every non-random weight 0.
     */
    private float multiplier;
    private WaterClarity tipoAcqua;
    private BottomType[] bottomTypes;
    private Region[] zone;
    private String nota;

    private FishSpecies species;

    private int minLength;
    private int maxLength;

    private int weightPerCm;

    private float weightIncrement;

    /**
     * One slot per WaterBody value. Null slots are skipped by describeWater(), and reportCatch()
     * in the simulator reads slot 0.
     */
    private WaterBody[] tipiAcqua;
    private SpeedLevel[] velocita;
    private BaitType[] pasture;

    private int hookMin;
    private int hookMax;

    private int lineMax, lineMin;
    /**
     * surfaceMode: 0 means bottom, 1 surface, 2 all depths, and other positive values an
     * approximate depth. minDepth adds an "over" clause when above 0.
     */
    private int surfaceMode, minDepth;

    /**
     * Twelve entries, cleared to 0 by reset().
     */
    private int[] monthChances;

    public RigState()
    {
        multiplier=0;
        tipoAcqua=WaterClarity.tutte;
        monthChances=new int[12];
        // dayPeriodChances is declared further down but must be allocated here, before reset()
        // loops over it.
        dayPeriodChances=new int[5];
        bottomTypes=new BottomType[BottomType.values().length];
        zone=new Region[Region.values().length];
        tipiAcqua=new WaterBody[WaterBody.values().length];
        velocita=new SpeedLevel[SpeedLevel.values().length];
        pasture=new BaitType[BaitType.values().length];
        reset();
    }

    /**
     * Returns the internal array itself, so a caller's writes change this profile.
     */
    public SpeedLevel[] getSpeedSettings()
    {
        return this.velocita;
    }

    public void setLineMax(int num)
    {
        this.lineMax=num;
    }

    public void setLineMin(int num)
    {
        this.lineMin=num;
    }

    public void setWeightPerCm(int weightPerCm)
    {
        this.weightPerCm=weightPerCm;
    }

    public BaitType[] getBaits()
    {
        return this.pasture;
    }

    public int getLineMax()
    {
        return this.lineMax;
    }

    public void setSurfaceMode(int band)
    {
        this.surfaceMode=band;
    }

    public int getLineMin()
    {
        return this.lineMin;
    }

    public void setMinDepth(int value)
    {
        this.minDepth=value;
    }

    public BottomType[] getBottomTypes()
    {
        return this.bottomTypes;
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
        return this.monthChances;
    }

    public String getNote()
    {
        return this.nota;
    }

    public int[] getDayPeriodChances()
    {
        return this.dayPeriodChances;
    }

    private String nome;
    private float minWeight;
    private int[] dayPeriodChances;

    public float getMinWeight()
    {
        return this.minWeight;
    }

    /**
     * Example: mode 1 with minDepth 5 gives the surface label, the "PUNTOVIRGOLA_SPC" separator
     * and the describeOver() text. Mode 2 with minDepth above 0 gives "SPC" followed by the over
     * text. A negative mode with minDepth 0 gives "".
     */
    public String describeSurface()
    {
        String risposta="";
        if (surfaceMode==1)
            risposta+=AppUtils.getLocalizedString("IN_SUPERFICIE");
        else if (surfaceMode==0)
            risposta+=AppUtils.getLocalizedString("SUL_FONDO");
        else if (surfaceMode==2) {
            if (minDepth>0) risposta+=risposta+"";
            else
                risposta+=AppUtils.getLocalizedString("PROF_TUTTE");
        } else if (surfaceMode>0)
            risposta=AppUtils.getLocalizedString("CIRCA")+UnitUtil.formatLength(surfaceMode)+UnitUtil.getLengthLabel();
        if (minDepth>0) {
            if (risposta.length()>0) risposta+=AppUtils.getLocalizedString("PUNTOVIRGOLA_SPC");
            else
                risposta+=AppUtils.getLocalizedString("SPC");
            risposta+=describeOver();
        }
        return risposta;
    }

    public int getMinDepth()
    {
        return this.minDepth;
    }

    /**
     * Empty when minDepth is 0 or less. Otherwise it holds the "OLTRE" label, the meters value and
     * the long unit.
     */
    public String describeOver()
    {
        String risposta;
        risposta="";
        if (minDepth>0) {
            risposta+=AppUtils.getLocalizedString("OLTRE");
            risposta+=UnitUtil.formatMeters(minDepth);
            risposta+=UnitUtil.getLongUnit();
        }
        return risposta;
    }

    public int getSurfaceMode()
    {
        return this.surfaceMode;
    }

    /**
     * Labels follow array index order, not the order they were set in.
     */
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
        // Trims the trailing separator. When nothing was appended, the end index is negative, and
        // substringClamped handles that case.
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
        return this.species;
    }

    public float getWeightIncrement()
    {
        return this.weightIncrement;
    }

    public float getMultiplier()
    {
        return this.multiplier;
    }

    /**
     * Uses non-random weights at both ends of the length band. Example: 800 and 1200 switch the
     * whole range to kilograms because one end is above 1000.
     */
    public String describeWeightRange()
    {
        String risposta="";
        float minn  = computeWeight(minLength,false);
        float massim = computeWeight(maxLength,false);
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
     * This clears values in place and keeps the arrays. Afterwards the name and species are null, but
     * the note is "" so copyFrom() can read it.
     */
    public void reset()
    {
        nota="";
        species=null;
        minLength=0;
        maxLength=0;
        weightPerCm=0;
        minWeight=0;
        weightIncrement=0;
        multiplier=0;

        for (int i=0; i<tipiAcqua.length; i++)
            tipiAcqua[i]=null;
        for (int i=0; i<velocita.length; i++)
            velocita[i]=null;
        for (int i=0; i<bottomTypes.length; i++)
            bottomTypes[i]=null;
        // Clarity goes back to tutte, the same value the constructor sets.
        tipoAcqua=WaterClarity.tutte;
        surfaceMode=0;
        minDepth=0;
        for (int i=0; i<pasture.length; i++)
            pasture[i]=null;
        hookMin=0;
        hookMax=0;
        lineMin=0;
        lineMax=0;
        for (int i=0; i<monthChances.length; i++)
            monthChances[i]=0;
        for (int i=0; i<dayPeriodChances.length; i++)
            dayPeriodChances[i]=0;
        for (int i=0; i<zone.length; i++)
            zone[i]=null;
        nome=null;
    }

    // Weight for the given length; with random, a random extra proportional to the weight per cm is added
    public float computeWeight(int length, boolean random)
    {
        // Lengths of 0 or less give a base weight of 0.
        float peso=0;
        if (length>0)
        {
            // Example: min weight 0, length 10, increment 2, weight per cm 1, multiplier 0.01 gives
            // (0 + 10*10^2*1)*0.01 = 10.
            peso = (float) ((getMinWeight() + length * Math.pow(length, getWeightIncrement()) * getWeightPerCm()) * getMultiplier());
        }
        else
            peso=0;
        // The random extra is added even when the length is zero or negative. Its bound is three
        // times the weight per cm.
        if (random)
            peso+=AppUtils.randomBelow(getWeightPerCm()*3);
        return peso;
    }

    public int getWeightPerCm()
    {
        return this.weightPerCm;
    }

    public WaterClarity getWaterType()
    {
        return this.tipoAcqua;
    }

    public void setMinWeight(float minWeight)
    {
        this.minWeight=minWeight;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength=maxLength;
    }

    public void setWaterType(WaterClarity tipoAcqua)
    {
        this.tipoAcqua=tipoAcqua;
    }

    public void setSpecies(FishSpecies species)
    {
        this.species=(species);
    }

    /**
     * Copies element by element into this object's own arrays, so the source and this profile
     * never share arrays. Enum values, the species and the name are shared references. Requires a
     * non-null note on the source, which reset() ensures with "".
     */
    public void copyFrom(RigState that)
    {

        nota=String.copyValueOf(that.getNote().toCharArray());
        this.species=that.getSpecies();
        this.minLength =that.getMinLength();
        this.maxLength =that.getMaxLength();
        this.weightPerCm =that.getWeightPerCm();
        this.minWeight=that.getMinWeight();
        this.weightIncrement=that.getWeightIncrement();
        this.multiplier=that.getMultiplier();

        // Loop bounds come from this object's arrays; the source, being the same class, has arrays
        // of equal length.
        for (int i=0; i<tipiAcqua.length; i++)
            this.tipiAcqua[i]=that.getWaterKinds()[i];
        for (int i=0; i<velocita.length; i++)
            this.velocita[i]=that.getSpeedSettings()[i];
        for (int i=0; i<bottomTypes.length; i++)
            this.bottomTypes[i]=that.getBottomTypes()[i];
        this.tipoAcqua=that.getWaterType();
        this.surfaceMode=that.getSurfaceMode();
        this.minDepth=that.getMinDepth();
        for (int i=0; i<pasture.length; i++)
            this.pasture[i]=that.getBaits()[i];
        this.hookMin=that.getHookMin();
        this.hookMax=that.getHookMax();
        this.lineMin=that.getLineMin();
        this.lineMax=that.getLineMax();
        for (int i=0; i<monthChances.length; i++)
            this.monthChances[i]=that.getMonthChances()[i];
        for (int i=0; i<dayPeriodChances.length; i++)
            this.dayPeriodChances[i]=that.getDayPeriodChances()[i];
        for (int i=0; i<zone.length; i++)
            this.zone[i]=that.getRegions()[i];
        // The name may be null, as after reset().
        this.nome=that.getName();
    }

    public void setName(String nome)
    {
        this.nome=nome;
    }

    public int getMaxLength()
    {
        return this.maxLength;
    }

    public void setWeightIncrement(float weightIncrement)
    {
        this.weightIncrement=weightIncrement;
    }

    public void setMinLength(int minLength)
    {
        this.minLength=minLength;
    }

    public void setNote(String newString)
    {
        this.nota=newString;
    }

    public int getMinLength()
    {
        return this.minLength;
    }

    public void setMultiplier(float multiplier)
    {
        this.multiplier=multiplier;
    }

    public void setHookMin(int hookMin)
    {
        this.hookMin=hookMin;
    }

    public void setHookMax(int hookMax)
    {
        this.hookMax=hookMax;
    }

    public int getHookMin()
    {
        return this.hookMin;
    }

    public int getHookMax()
    {
        return this.hookMax;
    }

    /**
     * Shows the configured length band, unlike the simulator's single drawn length.
     */
    public String describeLength()
    {
        return  (UnitUtil.formatLength(minLength)) +" - "+(UnitUtil.formatLength(maxLength))+UnitUtil.getLengthLabel();
    }

    /**
     * Lists bottom types by their labels from SeaSite, not lures.
     */
    public String describeLures()
    {
        String risposta="";
        for (int i=0; i<bottomTypes.length; i++)
        {
            if (bottomTypes[i]!=null) {
                risposta+=SeaSite.bottomLabel(bottomTypes[i]);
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
    /**
     * Lists regions, using the same separator and trimming as the other lists.
     */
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

    /**
     * Both ends are formatted by ReelSettings.formatLabel, with no unit.
     */
    public String describeHookRange()
    {
        String risposta="";
        risposta += (ReelSettings.formatLabel(hookMin)) +" - "+  (ReelSettings.formatLabel(hookMax));
        return risposta;
    }

    public String describeLineRange()
    {
        // Line range values come from WeightTable.formatValue and end with the millimeter unit.
        return  (WeightTable.formatValue(lineMin)) +" - "+(WeightTable.formatValue(lineMax))+UnitUtil.getMillimeterUnit();
    }
}
