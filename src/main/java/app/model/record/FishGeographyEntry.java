package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish geography records (TbPesciGeografia)
 * 
 */
public class FishGeographyEntry extends Entity
{
    private String fish;
    private String[] regions;
    
    /**
     * The 7 slots are kept in column order; a slot may be null.
     */
    public FishGeographyEntry(String fish, String region0, String region1, String region2, String region3, String region4, String region5, String region6)
    {
        super();
        
        this.fish = fish;
        this.regions = new String[] { region0, region1, region2, region3, region4, region5, region6 };
    }

    public String getFish()
    {
        return fish;
    }
    
    public String[] getRegions()
    {
        return regions;
    }
    
    public String toString()
    {
        return "TbPesciGeografia (" + fish + ")";
    }
}
