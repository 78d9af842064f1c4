/*
 * A SiteEntity for one Norvano place, with every site field passed straight to the SiteEntity
 * constructor. That constructor sets the label to the key, so records sort by key unless setLabel
 * changes the label.
 */
package app.model.record;

import app.model.site.SiteEntity;
import app.model2.Entity;

/**
 * This is a model bean for Norvano places records (TbLuoghiNorvano)
 * 
 */
public class NorvanoPlaceRecord extends SiteEntity
{
    public NorvanoPlaceRecord(String key, String nameMsgId, String descrMsgId, String placeType, String geography, 
            String current, String slowness, String currentDirection, String bottom, String water, int depth, int slope, int maxMeters,
            String sup, String supType, String fishPresenceId, String imageTb, String image, 
            String flagVersion, String flagWaves)
    {
        super(key, nameMsgId, descrMsgId, placeType, geography, current, slowness, currentDirection, bottom, water, 
                depth, slope, maxMeters, sup, supType, fishPresenceId, imageTb, image, flagVersion, flagWaves);
    }
    
    public int compareText(Entity other)
    {
        // Label order decides compareTo here, not the toString order used in Entity.
        return this.getLabel().compareTo(other.getLabel());
    }
    
    public int compareTo(Object o)
    {
        return compareText((Entity)o);
    }
    
    public String toString()
    {
        return "TbLuoghiNorvano (" + getKey() + ")";
    }
}
