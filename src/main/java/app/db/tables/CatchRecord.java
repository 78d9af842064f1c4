package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbCatture (TbCatture) */
public class CatchRecord extends CountedEntity {

    private int id;
    private String name;
    private int size;
    private float weight;
    private String place;
    private String time;
    private String placeType;

    public CatchRecord(int id, String name, int size, float weight, String place, String time, String placeType) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.weight = weight;
        this.place = place;
        this.time = time;
        this.placeType = placeType;
    }

    @Override
    public int count() {
        // The record id is what CountedEntity sees as the count.
        return id;
    }

    public int getSize() {
        return size;
    }

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }

    /**
     * Name, size, weight and place are stored as given, with no check for null or range.
     */
    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }

    public String getPlaceType() {
        return placeType;
    }

    @Override
    public String toString() {
        // The text form lists name, size, weight and place only; id, time and place type are left
        // out.
        return "TbCatture (" + name + " " + size + " " + weight + " " + place + ")";
    }

}
