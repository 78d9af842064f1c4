/*
 * Holds one row of the TbConfCanna table: id, configuration id, length, colour and type are set in
 * the constructor and only read back, with no setters.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfCanna (TbConfCanna) */
public class CannaConfig extends CountedEntity {

    private int id;
    private int configId;
    private float length;
    private String color;
    private int type;

    public CannaConfig(int id, int configId, float length, String color, int type) {
        this.id = id;
        this.configId = configId;
        this.length = length;
        this.color = color;
        this.type = type;
    }

    /**
     * The count CountedEntity asks for is answered with the row id, not with a tally of anything.
     */
    @Override
    public int count() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public int getConfigId() {
        return configId;
    }

    public float getLength() {
        return length;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TbConfCanna (" + id + ")";
    }

}
