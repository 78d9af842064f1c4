package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for bait records (TbEsche)
 * 
 */
public class EscheRecord extends Entity
{
    private String name;
    private String description;
    private String region;
    private String district;
    private String province;
    private String type;
    private int count;
    private int order;
    private String note;
    
    public EscheRecord(String name, String description, String region, String district, String province, 
            String type, int count, int order, String note)
    {
        super();
        
        this.name = name;
        this.description = description;
        this.region = region;
        this.district = district;
        this.province = province;
        this.type = type;
        this.count = count;
        this.order = order;
        this.note = note;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getRegion()
    {
        return region;
    }
    
    public String getDistrict()
    {
        return district;
    }
    
    public String getProvince()
    {
        return province;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getType()
    {
        return type;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public int getOrder()
    {
        return order;
    }
    
    public String getNote()
    {
        return note;
    }
    
    /**
     * Ordering uses labels, and this class never sets one. Both records need setLabel called
     * before sorting, or compareTo throws NullPointerException.
     */
    public int compareText(Entity other)
    {
        return this.getLabel().compareTo(other.getLabel());
    }
    
    public int compareTo(Object o)
    {
        return compareText((Entity)o);
    }
    
    /**
     * This text is not used for ordering, because compareText is overridden above.
     */
    public String toString()
    {
        return "TbEsche (" + name + ")";
    }
}
