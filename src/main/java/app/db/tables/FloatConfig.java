package app.db.tables;

import app.model2.CountedEntity;

/** * Classe TbConfGalleggiante (TbConfGalleggiante) */
public class FloatConfig extends CountedEntity {

    private int id;
    private int minDepth;
    private int maxDepth;
    private String kind;
    private int buoyancy;
    private String brand;
    private int sinkRate;

    /**
     * The constructor does not check that minDepth is at most maxDepth; both are stored as given.
     */
    public FloatConfig(int id, int minDepth, int maxDepth, String kind, int buoyancy, String brand, int sinkRate) {
        this.id = id;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.kind = kind;
        this.buoyancy = buoyancy;
        this.brand = brand;
        this.sinkRate = sinkRate;
    }

    @Override
    public int count() {
        // The id is what CountedEntity sees as the count.
        return id;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public String getKind() {
        return kind;
    }

    public int getMinDepth() {
        return minDepth;
    }

    public int getBuoyancy() {
        return buoyancy;
    }

    public int getSinkRate() {
        return sinkRate;
    }

    public String getBrand() {
        return brand;
    }

    @Override
    public String toString() {
        // Only the id appears in the text form.
        return "TbConfGalleggiante (" + id + ")";
    }

}
