package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish presence records (TbPresenzaPesci)
 * 
 */
public class FishPresenceRecord extends Entity
{
    private String group;
    private String species;
    private int presenceCount;
    
    /**
     * The count is stored as given, with no range check.
     */
    public FishPresenceRecord(String group, String species, int presenceCount)
    {
        super();
        
        this.group = group;
        this.species = species;
        this.presenceCount = presenceCount;
    }

    public int getPresenceCount()
    {
        return presenceCount;
    }
    
    public String getSpecies()
    {
        return species;
    }
    
    /**
     * Ordering uses this text, so records sort by group first and then by species.
     */
    public String toString()
    {
        return "TbPresenzaPesci (" + group + "," + species + ")";
    }
}
