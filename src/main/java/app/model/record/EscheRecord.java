/*
 * Holds the values of one bait record, fixed at construction and read back through getters. Its
 * ordering compares labels, which this class never sets, so a label must be assigned before
 * records are sorted. toString names the record by its name.
 */
package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for bait records (TbEsche)
 * 
 */
public class EscheRecord extends Entity
{
    private String name;
    private String nameMsgId;
    private String baitType;
    private String hookColor;
    private String hookBend;
    private String placeType;
    private int weight;
    private int maxDepth;
    private String image;
    
    /**
     * No argument is checked; nulls and a negative weight or depth are stored as given.
     */
    public EscheRecord(String name, String nameMsgId, String baitType, String hookColor, String hookBend, 
            String placeType, int weight, int maxDepth, String image)
    {
        super();
        
        this.name = name;
        this.nameMsgId = nameMsgId;
        this.baitType = baitType;
        this.hookColor = hookColor;
        this.hookBend = hookBend;
        this.placeType = placeType;
        this.weight = weight;
        this.maxDepth = maxDepth;
        this.image = image;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getBaitType()
    {
        return baitType;
    }
    
    public String getHookColor()
    {
        return hookColor;
    }
    
    public String getHookBend()
    {
        return hookBend;
    }
    
    public String getNameMsgId()
    {
        return nameMsgId;
    }
    
    public String getPlaceType()
    {
        return placeType;
    }
    
    public int getWeight()
    {
        return weight;
    }
    
    public int getMaxDepth()
    {
        return maxDepth;
    }
    
    public String getImage()
    {
        return image;
    }
    
    public int compareText(Entity other)
    {
        // Labels are compared with String.compareTo, so a null label on this record throws
        // NullPointerException.
        return this.getLabel().compareTo(other.getLabel());
    }
    
    public int compareTo(Object o)
    {
        // An argument that is not an Entity fails the cast with ClassCastException.
        return compareText((Entity)o);
    }
    
    public String toString()
    {
        return "TbEsche (" + name + ")";
    }
}
