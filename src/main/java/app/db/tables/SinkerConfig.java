/*
 * Holds one row of the sinker configuration table as read, with columns fixed at construction
 * since there are no setters. count() hands the row id to CountedEntity, and toString prints only
 * the table name and that id.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfPiombino (TbConfPiombino) */
public class SinkerConfig extends CountedEntity {

    private int id;
    private int configId;
    private int distance;
    private int swivelDistance;
    private int weight;
    private String type;
    private String shape;
    private String attachment;

    /**
     * Stores every argument as given, with no range or null check, in the same order as the
     * fields.
     */
    public SinkerConfig(int id, int configId, int distance, int swivelDistance, int weight,
            String type, String shape, String attachment) {
        this.id = id;
        this.configId = configId;
        this.distance = distance;
        this.swivelDistance = swivelDistance;
        this.weight = weight;
        this.type = type;
        this.shape = shape;
        this.attachment = attachment;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public int getConfigId() {
        return configId;
    }

    public int getDistance() {
        return distance;
    }

    public int getSwivelDistance() {
        return swivelDistance;
    }

    public int getWeight() {
        return weight;
    }

    public String getType() {
        return type;
    }

    public String getShape() {
        return shape;
    }

    public String getAttachment() {
        return attachment;
    }

    @Override
    public String toString() {
        // Rows with equal ids print alike, whatever their other columns hold.
        return "TbConfPiombino (" + id + ")";
    }

}
