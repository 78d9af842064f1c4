/*
 * Maps the fourteen bait columns bait0 to bait13 onto slots 0 to 13 in that order, tagged with the
 * table name that toString prints.
 */
package app.model.record;

/**
 * This is a model bean for fish bait records (TbPesciEsche)
 * 
 */
public class FishBaitEntry extends FishSlotsEntry
{
    public FishBaitEntry(String fish, String bait0, String bait1, String bait2, String bait3, String bait4, String bait5, String bait6, String bait7, String bait8, String bait9, String bait10, String bait11, String bait12, String bait13)
    {
        super("TbPesciEsche", fish, bait0, bait1, bait2, bait3, bait4, bait5, bait6, bait7, bait8, bait9, bait10, bait11, bait12, bait13);
    }
}
