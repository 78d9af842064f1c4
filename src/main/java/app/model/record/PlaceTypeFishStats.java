/*
 * Passes three place-type columns as slots 0 to 2; FishCatalog packs the non-null ones into water
 * kinds.
 */
package app.model.record;

/**
 * This is a model bean for fish place type records (TbPesciTipiLuoghi)
 * 
 */
public class PlaceTypeFishStats extends FishSlotsEntry
{
    public PlaceTypeFishStats(String fish, String placeType0, String placeType1, String placeType2)
    {
        super("TbPesciTipiLuoghi", fish, placeType0, placeType1, placeType2);
    }
}
