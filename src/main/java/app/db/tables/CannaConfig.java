package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfCanna (TbConfCanna) */
public class CannaConfig extends CountedEntity {

    private int id;
    private int count;
    private float ratio;
    private String label2;
    private int level;

    /**
     * Values are stored as given, with no range or null checks.
     */
    public CannaConfig(int id, int count, float ratio, String label2, int level) {
        this.id = id;
        this.count = count;
        this.ratio = ratio;
        this.label2 = label2;
        this.level = level;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public String getLabel2() {
        return label2;
    }

    public int getCount() {
        return count;
    }

    public float getRatio() {
        return ratio;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Only the id appears in the text form.
        return "TbConfCanna (" + id + ")";
    }

}
