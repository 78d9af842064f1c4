package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfMulinello (TbConfMulinello) */
public class ReelConfig extends CountedEntity {

    private int id;
    private int ratio;
    private int bearings;

    /**
     * Ratio and bearings are stored as given.
     */
    public ReelConfig(int id, int ratio, int bearings) {
        this.id = id;
        this.ratio = ratio;
        this.bearings = bearings;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public int getRatio() {
        return ratio;
    }

    public int getBearings() {
        return bearings;
    }

    @Override
    public String toString() {
        return "TbConfMulinello (" + id + ")";
    }

}
