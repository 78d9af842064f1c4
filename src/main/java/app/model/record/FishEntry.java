/*
 * Holds one fish row as read. It carries the fish code that keys the row in the side tables, a
 * message id for the display name, size, weight, water, depth, hook and line values, and an image
 * name. The constructor sets every field once, and the fields are only read afterwards.
 * FishCatalog copies each value into a RigState, resolving the message id to localized text and
 * parsing the water code into a WaterClarity.
 */
package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish records (TbPesci)
 * 
 */
public class FishEntry extends Entity
{
    /**
     * The code that FishCatalog uses as the key into every side table and parses into a
     * FishSpecies.
     */
    private String fish;
    /**
     * FishCatalog resolves this through AppUtils.getLocalizedString and stores the result with
     * RigState.setNote; it is not shown as it is.
     */
    private String nameMsgId;
    private int minSize;
    private int maxSize;
    private int weightPerCm;
    private float minWeight;
    private float increment;
    private float multiplier;
    private String water;
    /**
     * FishCatalog passes this value to RigState.setSurfaceMode.
     */
    private int depth;
    private int minDepth;
    private int hookMin;
    private int hookMax;
    private int lineMin;
    private int lineMax;
    /**
     * FishCatalog stores this value with RigState.setName.
     */
    private String image;
    
    /**
     * Values are stored as given, with no range check.
     */
    public FishEntry(String fish, String nameMsgId, int minSize, int maxSize, int weightPerCm,
            float minWeight, float increment, float multiplier, String water, int depth,
            int minDepth, int hookMin, int hookMax, int lineMin, int lineMax, String image)
    {
        super();
        
        this.fish = fish;
        this.nameMsgId = nameMsgId;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.weightPerCm = weightPerCm;
        this.minWeight = minWeight;
        this.increment = increment;
        this.multiplier = multiplier;
        this.water = water;
        this.depth = depth;
        this.minDepth = minDepth;
        this.hookMin = hookMin;
        this.hookMax = hookMax;
        this.lineMin = lineMin;
        this.lineMax = lineMax;
        this.image = image;
    }

    public String getFish()
    {
        return fish;
    }

    public String getNameMsgId()
    {
        return nameMsgId;
    }

    public int getMinSize()
    {
        return minSize;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    public int getWeightPerCm()
    {
        return weightPerCm;
    }

    public float getMinWeight()
    {
        return minWeight;
    }

    public float getIncrement()
    {
        return increment;
    }

    public float getMultiplier()
    {
        return multiplier;
    }

    public String getWater()
    {
        return water;
    }

    public int getDepth()
    {
        return depth;
    }

    public int getMinDepth()
    {
        return minDepth;
    }

    public int getHookMin()
    {
        return hookMin;
    }

    public int getHookMax()
    {
        return hookMax;
    }

    public int getLineMin()
    {
        return lineMin;
    }

    public int getLineMax()
    {
        return lineMax;
    }

    public String getImage()
    {
        return image;
    }
    
    public String toString()
    {
        // Labels the row with the table name and its fish code.
        return "TbPesci (" + fish + ")";
    }
}
