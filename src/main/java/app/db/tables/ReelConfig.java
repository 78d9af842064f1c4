/*
 * Holds one row of the TbConfMulinello table, linking a ratio to a configuration id; nothing
 * changes it after construction.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfMulinello (TbConfMulinello) */
public class ReelConfig extends CountedEntity {

    private int id;
    private int configId;
    private int ratio;

    /**
     * The configuration id and ratio are stored as given.
     */
    public ReelConfig(int id, int configId, int ratio) {
        this.id = id;
        this.configId = configId;
        this.ratio = ratio;
    }

    /**
     * count reports the row id, the same value toString prints.
     */
    @Override
    public int count() {
        return id;
    }

    public int getConfigId() {
        return configId;
    }

    public int getRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        return "TbConfMulinello (" + id + ")";
    }

}
