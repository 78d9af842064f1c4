/*
 * Holds one row of the TbConfGalleggiante table: hook distance, float name, weight, type and
 * stopper for one configuration, fixed at construction and exposed only through getters.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfGalleggiante (TbConfGalleggiante) */
public class FloatConfig extends CountedEntity {

    private int id;
    private int configId;
    private int hookDistance;
    private String floatName;
    private int weight;
    /**
     * Unlike the other configuration classes, type here is a String rather than an int.
     */
    private String type;
    private int stopper;

    /**
     * Values are stored as given; nothing is checked here.
     */
    public FloatConfig(int id, int configId, int hookDistance, String floatName, int weight, String type, int stopper) {
        this.id = id;
        this.configId = configId;
        this.hookDistance = hookDistance;
        this.floatName = floatName;
        this.weight = weight;
        this.type = type;
        this.stopper = stopper;
    }

    /**
     * count reports the row id, the same value toString prints.
     */
    @Override
    public int count() {
        return id;
    }

    public int getHookDistance() {
        return hookDistance;
    }

    public String getFloatName() {
        return floatName;
    }

    public int getConfigId() {
        return configId;
    }

    public int getWeight() {
        return weight;
    }

    public int getStopper() {
        return stopper;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TbConfGalleggiante (" + id + ")";
    }

}
