/*
 * Holds one row of the TbConfFinale table, set once through the constructor and read through
 * getters only. Besides its own length, branch position, in-use flag and type, it carries the same
 * line size, colour and type trio as LineConfig, tied to a configuration by configId.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfFinale (TbConfFinale) */
public class FinaleConfig extends CountedEntity {

    private int id;
    private int configId;
    private int length;
    private int branchPosition;
    /**
     * The in-use flag is kept as a String, not a boolean, and getInUse returns it unchanged.
     */
    private String inUse;
    private int type;
    private int lineSize;
    private String lineColor;
    private int lineType;

    public FinaleConfig(int id, int configId, int length, int branchPosition, String inUse, int type, int lineSize, String lineColor, int lineType) {
        this.id = id;
        this.configId = configId;
        this.length = length;
        this.branchPosition = branchPosition;
        this.inUse = inUse;
        this.type = type;
        this.lineSize = lineSize;
        this.lineColor = lineColor;
        this.lineType = lineType;
    }

    /**
     * As in the other table classes, count reports the row id.
     */
    @Override
    public int count() {
        return id;
    }

    public String getLineColor() {
        return lineColor;
    }

    public int getLineSize() {
        return lineSize;
    }

    public int getLineType() {
        return lineType;
    }

    public int getConfigId() {
        return configId;
    }

    public String getInUse() {
        return inUse;
    }

    public int getLength() {
        return length;
    }

    public int getBranchPosition() {
        return branchPosition;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Only the id appears in the text form, never the in-use flag or line colour.
        return "TbConfFinale (" + id + ")";
    }

}
