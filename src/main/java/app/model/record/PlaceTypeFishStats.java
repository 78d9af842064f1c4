package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish place type records (TbPesciTipiLuoghi)
 * 
 */
public class PlaceTypeFishStats extends Entity
{
    private String fish;
    private String[] placeTypes;
    
    /**
     * The 3 slots are kept in column order; a slot may be null.
     */
    public PlaceTypeFishStats(String fish, String placeType0, String placeType1, String placeType2)
    {
        super();
        
        this.fish = fish;
        this.placeTypes = new String[] { placeType0, placeType1, placeType2 };
    }

    public String getFish()
    {
        return fish;
    }
    
    public String[] getPlaceTypes()
    {
        return placeTypes;
    }
    
    public String toString()
    {
        return "TbPesciTipiLuoghi (" + fish + ")";
    }
}
