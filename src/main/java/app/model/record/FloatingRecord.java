package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for float records (TbGalleggianti)
 * 
 */
public class FloatingRecord extends Entity
{
    private String name;
    private String code;
    private String region;
    private String district;
    private String province;
    
    /**
     * The code is stored but has no getter here.
     */
    public FloatingRecord(String name, String code, String region, String district, String province)
    {
        super();
        
        this.name = name;
        this.code = code;
        this.region = region;
        this.district = district;
        this.province = province;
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
    
    /**
     * Ordering comes from Entity's compareText, so records sort by this text, which in effect
     * sorts them by name.
     */
    public String toString()
    {
        return "TbGalleggianti (" + name + ")";
    }
}
