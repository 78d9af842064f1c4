package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfLenza (TbConfLenza) */
public class LineConfig extends CountedEntity {

    private int id;
    private int strength;
    private int length;
    private String material;
    private int diameter;

    /**
     * Values are stored as given, with no range or null checks.
     */
    public LineConfig(int id, int strength, int length, String material, int diameter) {
        this.id = id;
        this.strength = strength;
        this.length = length;
        this.material = material;
        this.diameter = diameter;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public String getMaterial() {
        return material;
    }

    public int getLength() {
        return length;
    }

    public int getDiameter() {
        return diameter;
    }

    public int getStrength() {
        return strength;
    }

    @Override
    public String toString() {
        // Only the id appears in the text form.
        return "TbConfLenza (" + id + ")";
    }

}
