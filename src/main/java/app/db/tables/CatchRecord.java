package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbCatture (TbCatture) */
public class CatchRecord extends CountedEntity {

    private int id;
    private String name;
    private int size;
    private float weight;
    private String bait;
    private String technique;
    private String notes;

    public CatchRecord(int id, String name, int size, float weight, String bait, String technique, String notes) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.weight = weight;
        this.bait = bait;
        this.technique = technique;
        this.notes = notes;
    }

    @Override
    public int count() {
        // The record id is what CountedEntity sees as the count.
        return id;
    }

    public int getSize() {
        return size;
    }

    public String getBait() {
        return bait;
    }

    public String getTechnique() {
        return technique;
    }

    /**
     * Name, size, weight and bait are stored as given, with no check for null or range.
     */
    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }

    public String getNotes() {
        return notes;
    }

    @Override
    public String toString() {
        // The text form lists name, size, weight and bait only; id, technique and notes are left
        // out.
        return "TbCatture (" + name + " " + size + " " + weight + " " + bait + ")";
    }

}
