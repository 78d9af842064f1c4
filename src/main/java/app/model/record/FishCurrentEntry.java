/*
 * Passes four current columns as slots 0 to 3, in order, under the table name toString prints.
 */
package app.model.record;

/**
 * This is a model bean for fish current records (TbPesciCorrenti)
 * 
 */
public class FishCurrentEntry extends FishSlotsEntry
{
    public FishCurrentEntry(String fish, String current0, String current1, String current2, String current3)
    {
        super("TbPesciCorrenti", fish, current0, current1, current2, current3);
    }
}
