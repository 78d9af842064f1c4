/*
 * Passes seven region columns as slots 0 to 6, in order; FishCatalog parses each one into a
 * Region.
 */
package app.model.record;

/**
 * This is a model bean for fish geography records (TbPesciGeografia)
 * 
 */
public class FishGeographyEntry extends FishSlotsEntry
{
    public FishGeographyEntry(String fish, String region0, String region1, String region2, String region3, String region4, String region5, String region6)
    {
        super("TbPesciGeografia", fish, region0, region1, region2, region3, region4, region5, region6);
    }
}
