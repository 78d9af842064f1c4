/*
 * Builds a 129 × 129 integer height map by midpoint subdivision and samples it at world x and z.
 * Each sample is multiplied by a percentage scale, and on sea sites the tide height is added.
 * Construction resets the grid and generates it with roughness 10. SeaSite later regenerates it
 * with the site slope and then sets its depth scale. sample rebuilds the map from the director's
 * site when it finds an ungenerated cell or a near-zero scale.
 */
package app.sea;

import app.game.GameState;
import app.util.AppUtils;

public class WaveField {
    /**
     * Largest valid index, 128, since SIDE_SIZE is 2^7 + 1 = 129.
     */
    private int maxX = SIDE_SIZE - 1;
    private int maxY = SIDE_SIZE - 1;
    private int[][] heights;
    private float scale = 100;

    public WaveField() {
        heights = new int[SIDE_SIZE][SIDE_SIZE];
        reset();
        init();
    }

    private int heightAt(int row, int col) {
        // Returns -1 outside the grid. columnIndex and rowIndex clamp their results, so lookups
        // from sample stay inside.
        if (AppUtils.isInRangeInt(row, 0, maxX) && AppUtils.isInRangeInt(col, 0, maxY))
            return heights[row][col];

        return -1;
    }

    private int columnIndex(float x) {
        // Columns are mirrored around the centre using integer maxX / 2 = 64. For example, x 10
        // gives 54, and x -100 gives 164, which is clamped to 128.
        int index = (int) ((maxX / 2) - x);
        index = AppUtils.clampInt(index, 0, maxX);
        return index;
    }

    private int rowIndex(float z) {
        // Truncates toward zero and then clamps: z 3.9 gives row 3, z 200 gives 128 and z -0.5
        // gives 0.
        int index = (int) z;
        index = AppUtils.clampInt(index, 0, maxY);
        return index;
    }

    /**
     * A height of 0 is only possible after reset without generate, because generate lifts every
     * cell to at least 1. In that case the map is rebuilt from the site's slope.
     */
    public int sample(float x, float z) {
        int col = columnIndex(x);
        int row = rowIndex(z);
        int point = heightAt(row, col);

        // setScale(0) would leave scale at 0, so a site depth scale of 0 falls back to 100.
        if (scale < 0.5f) {
            setScale(GameState.getInstance().getDirector().getSite().getDepthScale());
            if (scale == 0)
                scale = 100;
        }
        if (point == 0) {
            generate(GameState.getInstance().getDirector().getSite().getSlope());
            setScale(GameState.getInstance().getDirector().getSite().getDepthScale());
        }
        // sul mare si aggiunge l'altezza della marea
        if (GameState.getInstance().getDirector().getSite().isSea())
            return (int) (point * scale + GameState.getInstance().getDirector().getTideClock().getTideHeight());

        return (int) (point * scale);
    }

    public void init() {
        generate(10);
    }

    /**
     * Takes a percentage: 150 gives a factor of 1.5. reset writes 100 straight into the field,
     * without this division.
     */
    public void setScale(float f) {
        scale = f / 100;
    }

    public void generate(int amount) {
        reset();

        // Roughness is clamped to the range 5 to 50; for example, 70 becomes 50 and 0 becomes 5.
        int max = 50;
        int min = 5;
        if (amount < min)
            amount = min;
        if (amount > max)
            amount = max;


        final float FRACTAL_ROUGHNESS = amount;


        // Before subdivision starts, only the two corners of the last row are lowered by the
        // roughness.
        heights[SIDE_SIZE - 1][0] -= FRACTAL_ROUGHNESS;
        heights[SIDE_SIZE - 1][SIDE_SIZE - 1] -= FRACTAL_ROUGHNESS;

        int lo2 = 2;
        // Seven passes run with half-step lo = 129 / 2^(k+1), giving 64, 32, 16, 8, 4, 2 and 1.
        // Centres run from lo in steps of 2·lo, so the largest centre is 128 - lo and every ±lo
        // neighbour stays within 0 to 128.
        for (int k = 0; k < HEIGHT_MAP_RESOLUTION; k++) {
            int lo = SIDE_SIZE / lo2;
            int col = lo;
            do {
                int row = lo;
                do {
                    // Generate new square midpoint.
                    heights[row][col] = (heights[row + lo][col + lo] +
                            heights[row - lo][col - lo] +
                            heights[row + lo][col - lo] +
                            heights[row - lo][col + lo])
                            / 4
                            - AppUtils.randomBelow((int) (lo / 1.4142f) + 1) * 2;

                    // Generate new diamond horizontal midpoints.
                    heights[row - lo][col] = (heights[row - lo][col - lo] +
                            heights[row - lo][col + lo]) / 2 +
                            AppUtils.randomBelow(2 * lo - lo / 2);
                    // The lower and right edge midpoints subtract their random offset, while the
                    // upper and left ones add it. An edge shared by two squares is overwritten by
                    // whichever square is processed later.
                    heights[row + lo][col] = (heights[row + lo][col - lo] +
                            heights[row + lo][col + lo]) / 2 +
                            AppUtils.randomBelow(2 * lo - lo / 2) * -1;

                    // Generate new diamond vertical midpoints.
                    heights[row][col - lo] = (heights[row - lo][col - lo] +
                            heights[row + lo][col - lo]) / 2 +
                            AppUtils.randomBelow(2 * lo - lo / 2);
                    heights[row][col + lo] = (heights[row - lo][col + lo] +
                            heights[row + lo][col + lo]) / 2 +
                            AppUtils.randomBelow(2 * lo - lo / 2) * -1;

                    row += 2 * lo;
                } while (row < SIDE_SIZE);
                col += 2 * lo;
            } while (col < SIDE_SIZE);

            lo2 *= 2;
        }
        // Every cell is raised to at least 1, which lets sample treat 0 as a map that was reset
        // but never generated.
        for (int j = 0; j < SIDE_SIZE; j++)
            for (int i = 0; i < SIDE_SIZE; i++) {
                if (heights[j][i] <= 0)
                    heights[j][i] = 1;
            }
    }

    void reset() {
        for (int j = 0; j < SIDE_SIZE; j++)
            for (int i = 0; i < SIDE_SIZE; i++)
                heights[j][i] = 0;

        // Each corner starts at 90 plus a random offset from randomBelow(9), and all other cells
        // start at 0.
        heights[0][0] = AppUtils.randomBelow(9) + 90;
        heights[0][maxX] = AppUtils.randomBelow(9) + 90;
        heights[maxY][0] = AppUtils.randomBelow(9) + 90;
        heights[maxY][maxX] = AppUtils.randomBelow(9) + 90;
        scale = 100;
    }

    static final int HEIGHT_MAP_RESOLUTION = 7;
    /**
     * Gives 129 cells per side, a power of two plus one, which the halving of lo in generate needs
     * so that every pass lands on whole cells.
     */
    static final int SIDE_SIZE = (1 << HEIGHT_MAP_RESOLUTION) + 1;
}
