package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfFinale (TbConfFinale) */
public class FinaleConfig extends CountedEntity {

    private int id;
    private int depth;
    private int width;
    private int height;
    private String title;
    private int rings;
    private int speed;
    private String memo;
    private int category;

    /**
     * All nine values are stored as given; nothing is checked or derived here.
     */
    public FinaleConfig(int id, int depth, int width, int height, String title, int rings, int speed, String memo, int category) {
        this.id = id;
        this.depth = depth;
        this.width = width;
        this.height = height;
        this.title = title;
        this.rings = rings;
        this.speed = speed;
        this.memo = memo;
        this.category = category;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public int getRings() {
        return speed;
    }

    public int getSpeed() {
        return category;
    }

    public int getDepth() {
        return depth;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCategory() {
        return rings;
    }

    @Override
    public String toString() {
        // Only the id appears in the text form, never the title or memo.
        return "TbConfFinale (" + id + ")";
    }

}
