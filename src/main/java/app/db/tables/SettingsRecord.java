/*
 * Holds one row of the TbConfigurazioni table: the name, description and protetto flag of one
 * configuration entry, set once in the constructor.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfigurazioni (TbConfigurazioni) */
public class SettingsRecord extends CountedEntity {

    private int id;
    private String name;
    private String description;
    /**
     * The flag is a String, so callers compare its text rather than a boolean.
     */
    private String protectedFlag;

    public SettingsRecord(int id, String name, String description, String protectedFlag) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.protectedFlag = protectedFlag;
    }

    @Override
    public int count() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored protetto flag as it was passed in.
     */
    public String getProtectedFlag() {
        return protectedFlag;
    }

    /**
     * Unlike the component configuration tables, the text form shows the name instead of the id.
     */
    @Override
    public String toString() {
        return "TbConfigurazioni (" + name + ")";
    }

}
