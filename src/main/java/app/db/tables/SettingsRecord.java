package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfigurazioni (TbConfigurazioni) */
public class SettingsRecord extends CountedEntity {

    private int id;
    private String name;
    private String unit;
    private String value;

    public SettingsRecord(int id, String name, String unit, String value) {
        this.id = id;
        this.name = name;
        this.unit = unit;
        this.value = value;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored value string as it was passed in.
     */
    public String getValue2() {
        return value;
    }

    @Override
    public String toString() {
        // The text form shows the name, not the id.
        return "TbConfigurazioni (" + name + ")";
    }

}
