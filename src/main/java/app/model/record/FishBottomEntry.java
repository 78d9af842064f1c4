package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish bottom records (TbPesciFondali)
 * 
 */
public class FishBottomEntry extends Entity
{
    private String fish;
    private String[] bottoms;
    
    /**
     * The 5 slots are kept in column order; a slot may be null.
     */
    public FishBottomEntry(String fish, String bottom0, String bottom1, String bottom2, String bottom3, String bottom4)
    {
        super();
        
        this.fish = fish;
        this.bottoms = new String[] { bottom0, bottom1, bottom2, bottom3, bottom4 };
    }

    public String getFish()
    {
        return fish;
    }
    
    public String[] getBottoms()
    {
        return bottoms;
    }
    
    public String toString()
    {
        return "TbPesciFondali (" + fish + ")";
    }
}
