/*
 * Holds the fixed attributes of a fishing place, from water and bottom to depth, images and record
 * flags, as given at construction. The label starts out as the key. Name and description are kept
 * as message ids and turned into text through AppUtils on each call. Subclasses supply toString
 * and may override isUserPlace.
 */
package app.model.site;

import app.model2.Entity;
import app.util.AppUtils;

/**
 * Subclasses can read the protected fields directly; the private ones are reachable only through
 * the getters below.
 */
public abstract class SiteEntity extends Entity
{
    protected String key;
    protected String nameMsgId;
    private String descrMsgId;

    protected String placeType;
    private String geography;
    
    protected String current;
    protected String slowness;
    protected String currentDirection;
    
    protected String bottom;
    protected String water;
    
    protected int depth;
    private int slope;
    protected int maxMeters;
    
    private String sup;
    private String supType;
    
    protected String fishPresenceId;
    
    /**
     * The constructor overwrites these initializers, assigning both images even when the values
     * are null.
     */
    protected String imageTb = null;
    protected String image = null;
    
    private String flagVersion;
    protected String flagWaves;
    
    /**
     * Values are stored without checks, so depth, slope and maxMeters may be any int.
     */
    public SiteEntity(String key, String nameMsgId, String descrMsgId, String placeType, String geography, String current,
            String slowness, String currentDirection, String bottom, String water, int depth, int slope, int maxMeters,
            String sup, String supType, String fishPresenceId, String imageTb, String image,
            String flagVersion, String flagWaves)
    {
        super();
        
        this.key = key;
        this.nameMsgId = nameMsgId;
        this.descrMsgId = descrMsgId;
        this.placeType = placeType;
        this.geography = geography;
        this.current = current;
        this.slowness = slowness;
        this.currentDirection = currentDirection;
        this.bottom = bottom;
        this.water = water;
        this.depth = depth;
        this.slope = slope;
        this.maxMeters = maxMeters;
        this.sup = sup;
        this.supType = supType;
        this.fishPresenceId = fishPresenceId;
        this.imageTb = imageTb;
        this.image = image;
        this.flagVersion = flagVersion;
        this.flagWaves = flagWaves;
        
        // Setting the label to the key gives label-based ordering a value from the start, as long
        // as the key is not null.
        setLabel(key);
    }
    
    public String getKey()
    {
        return key;
    }
    
    /**
     * This is always false in this class. A subclass must override it to mark a user place.
     */
    public boolean isUserPlace()
    {
        return false;
    }
    
    public String getDescrMsgId()
    {
        return descrMsgId;
    }
    
    public String getFishPresenceId()
    {
        return fishPresenceId;
    }
    
    public String getGeography()
    {
        return geography;
    }
                
    public int getDepth()
    {
        return depth;
    }
    
    public int getMaxMetersRounded()
    {
        // Integer division truncates toward zero, so positive values round down to a multiple of
        // ten: 47 becomes 40, 9 becomes 0, and -15 becomes -10.
        return (maxMeters/10)*10;
    }
    
    public String getCurrentDirection()
    {
        return currentDirection;
    }
    
    public String getImage()
    {
        return image;
    }
    
    public String getImageTb()
    {
        return imageTb;
    }
    
    public int getSlope()
    {
        return slope;
    }
    
    public String getSlowness()
    {
        return slowness;
    }
    
    public String getCurrent()
    {
        return current;
    }
    
    public String getWater()
    {
        return water;
    }
    
    public String getBottom()
    {
        return bottom;
    }
    
    public String getPlaceType()
    {
        return placeType;
    }
    
    public String getNameMsgId()
    {        
        return nameMsgId;
    }
    
    public String getNameText()
    {        
        // The text is looked up again on every call; nothing is cached.
        return AppUtils.getLocalizedString(getNameMsgId());
    }
    
    public String getFlagVersion()
    {
        return flagVersion;
    }
    
    public String getDescription()
    {
        // The lookup works as in getNameText but uses the description message id.
        return AppUtils.getLocalizedString(getDescrMsgId());
    }

    public String getSup()
    {
        return sup;
    }
    
    public String getSupType()
    {
        return supType;
    }
    
    public String getFlagWaves()
    {
        return flagWaves;
    }
}
