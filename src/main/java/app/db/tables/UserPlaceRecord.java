/*
 * A site entity for places the user defines. The constructor passes every field to SiteEntity, and
 * the setters write those inherited fields directly, so a place can be edited after loading.
 * Sorting compares the labels of two entities. The description and name text use the stored name
 * message id itself with no localized lookup; the description adds the localized LUOGO_UTENTE text
 * in parentheses.
 */
package app.db.tables;

import app.model.site.SiteEntity;
import app.model2.Entity;
import app.util.AppUtils;

/** * Classe TbLuoghiUtente (TbLuoghiUtente) */
public class UserPlaceRecord extends SiteEntity {

    public UserPlaceRecord(String key, String nameMsgId, String descrMsgId, String placeType, String geography, String current, String slowness, String currentDirection, String bottom, String water, int depth, int slope, int maxMeters, String sup, String supType, String fishPresenceId, String imageTb, String image, String flagVersion, String flagWaves) {
        super(key, nameMsgId, descrMsgId, placeType, geography, current, slowness, currentDirection, bottom, water, depth, slope, maxMeters, sup, supType, fishPresenceId, imageTb, image, flagVersion, flagWaves);
    }

    // rounded down to a multiple of 10
    public void setMaxMeters(int maxMeters) {
        // Integer division truncates toward zero: 47 becomes 40, 9 becomes 0 and -47 becomes -40.
        this.maxMeters = maxMeters / 10 * 10;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setFlagWaves(String flagWaves) {
    this.flagWaves = flagWaves;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public void setFishPresenceId(String fishPresenceId) {
        this.fishPresenceId = fishPresenceId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageTb(String imageTb) {
        this.imageTb = imageTb;
    }

    public void setSlowness(String slowness) {
        this.slowness = slowness;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNameMsgId(String nameMsgId) {
        this.nameMsgId = nameMsgId;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public void setCurrentDirection(String currentDirection) {
        this.currentDirection = currentDirection;
    }

    @Override
    public int compareText(Entity entity) {
        // Ordering follows natural String order of getLabel on both sides; a null label on either
        // side throws.
        return getLabel().compareTo(entity.getLabel());
    }

    @Override
    public int compareTo(Object entity) {
        // The argument must be an Entity; anything else fails the cast.
        return compareText((Entity) entity);
    }

    @Override
    public String getDescription() {
        return getNameMsgId() + " (" + AppUtils.getLocalizedString("LUOGO_UTENTE") + ")";
    }

    @Override
    public String getNameText() {
        return getNameMsgId();
    }

    @Override
    public String toString() {
        return "TbLuoghiUtente (" + getKey() + ")";
    }

    @Override
    public boolean isUserPlace() {
        // Every user place reports itself as one.
        return true;
    }

}
