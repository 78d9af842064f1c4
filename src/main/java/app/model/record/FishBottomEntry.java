/*
 * Passes five bottom columns to FishSlotsEntry as slots 0 to 4, in order, under the table name for
 * toString.
 */
package app.model.record;

/**
 * This is a model bean for fish bottom records (TbPesciFondali)
 * 
 */
public class FishBottomEntry extends FishSlotsEntry
{
    public FishBottomEntry(String fish, String bottom0, String bottom1, String bottom2, String bottom3, String bottom4)
    {
        super("TbPesciFondali", fish, bottom0, bottom1, bottom2, bottom3, bottom4);
    }
}
