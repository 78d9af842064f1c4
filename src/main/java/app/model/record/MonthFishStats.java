/*
 * Holds twelve monthly ints for a fish, packed into one array at construction. FishCatalog copies
 * them by index into a profile's month chances.
 */
package app.model.record;

import app.model2.Entity;

/**
 * This is a model bean for fish month records (TbPesciMesi)
 * 
 */
public class MonthFishStats extends Entity
{
    private String fish;
    private int[] months;
    
    /**
     * The 12 monthly values are kept in column order, January first.
     */
    public MonthFishStats(String fish, int month0, int month1, int month2, int month3, int month4, int month5, int month6, int month7, int month8, int month9, int month10, int month11)
    {
        super();
        
        this.fish = fish;
        this.months = new int[] { month0, month1, month2, month3, month4, month5, month6, month7, month8, month9, month10, month11 };
    }

    public int[] getMonths()
    {
        // Returns the internal array itself, so writes through it change this record.
        return months;
    }
    
    public String toString()
    {
        return "TbPesciMesi (" + fish + ")";
    }
}
