/*
 * Holds one name and value pair from the TbParametri table, both Strings, fixed at construction.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbParametri (TbParametri) */
public class ParamsRecord extends CountedEntity {

    private int id;
    private String name;
    private String value;

    public ParamsRecord(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    @Override
    public int count() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The text form names the parameter by its name, not its id.
     */
    @Override
    public String toString() {
        return "TbParametri (" + name + ")";
    }

}
