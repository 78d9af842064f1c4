/*
 * Holds one row of the TbConfLenza table, the line size, colour and type of one configuration, set
 * only in the constructor; FinaleConfig carries the same three line fields.
 */
package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfLenza (TbConfLenza) */
public class LineConfig extends CountedEntity {

    private int id;
    private int configId;
    private int lineSize;
    private String lineColor;
    private int lineType;

    public LineConfig(int id, int configId, int lineSize, String lineColor, int lineType) {
        this.id = id;
        this.configId = configId;
        this.lineSize = lineSize;
        this.lineColor = lineColor;
        this.lineType = lineType;
    }

    /**
     * count answers with the row id rather than any counted quantity.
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

    @Override
    public String toString() {
        return "TbConfLenza (" + id + ")";
    }

}
