/*
 * Holds one row of the hook configuration table as read. Its numeric and text columns are fixed at
 * construction, since the class has no setters. count() exposes the row id to CountedEntity, and
 * toString labels the row with the table name and that id.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfAmo (TbConfAmo) */
public class HookConfig extends CountedEntity {

    private int id;
    private int configId;
    private int finalId;
    private int distance;
    private int measure;
    private String line;
    private String shank;
    private String bend;
    private String tip;
    private String barb;
    private String color;

    /**
     * Stores every argument as given, with no range or null check. The argument order matches the
     * field order.
     */
    public HookConfig(int id, int configId, int finalId, int distance, int measure, String line,
            String shank, String bend, String tip, String barb, String color) {
        this.id = id;
        this.configId = configId;
        this.finalId = finalId;
        this.distance = distance;
        this.measure = measure;
        this.line = line;
        this.shank = shank;
        this.bend = bend;
        this.tip = tip;
        this.barb = barb;
        this.color = color;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public int getConfigId() {
        return configId;
    }

    public int getFinalId() {
        return finalId;
    }

    public int getDistance() {
        return distance;
    }

    public int getMeasure() {
        return measure;
    }

    public String getLine() {
        return line;
    }

    public String getShank() {
        return shank;
    }

    public String getBend() {
        return bend;
    }

    public String getTip() {
        return tip;
    }

    public String getBarb() {
        return barb;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String toString() {
        // Only the id appears, so two rows with equal ids print alike whatever their other columns
        // hold.
        return "TbConfAmo (" + id + ")";
    }

}
