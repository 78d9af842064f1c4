package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish current records (TbPesciCorrenti)
 * 
 */
public class FishCurrentEntry extends Entity
{
    private String fish;
    private String[] currents;
    
    /**
     * The 4 slots are kept in column order; a slot may be null.
     */
    public FishCurrentEntry(String fish, String current0, String current1, String current2, String current3)
    {
        super();
        
        this.fish = fish;
        this.currents = new String[] { current0, current1, current2, current3 };
    }

    public String getFish()
    {
        return fish;
    }
    
    public String[] getCurrents()
    {
        return currents;
    }
    
    public String toString()
    {
        return "TbPesciCorrenti (" + fish + ")";
    }
}
