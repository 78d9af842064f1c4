package app.ui2;

import android.graphics.Matrix;

public class MatrixHelper {

    private Matrix matrix = new Matrix();
    /**
     * A copy of the nine matrix entries. The getters read this copy, which only syncValues
     * refreshes.
     */
    float[] values = new float[9];

    public MatrixHelper() {
        reset();
    }

    public float getScaleX() {
        return values[Matrix.MSCALE_X];
    }

    /**
     * Replaces the matrix with a pure rotation, dropping any earlier scale and translation.
     */
    public void rotate(float deg) {
        Matrix matrix = new Matrix();
        matrix.postRotate(deg);
        setMatrix(matrix);
    }

    public void scale(float sx, float sy) {
        if (syncValues()) {
            Matrix scaled = new Matrix();

            // This builds a new matrix scaled by sx on X and sy on Y, then applies the old
            // translation. For example, scale(2, 3) gives 2 on X and 3 on Y; any rotation is lost.
            scaled.postScale(sx, sy);
            scaled.postTranslate(getTranslateX(), getTranslateY());

            setMatrix(scaled);
        }
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        syncValues();
    }


    public float getTranslateX() {
        return values[Matrix.MTRANS_X];
    }

    public void scaleUniform(float sx) {
        scale(sx, sx);
    }

    public float getTranslateY() {
        return values[Matrix.MTRANS_Y];
    }


    public Matrix getMatrix() {
        return matrix;
    }

    public float getSafeScale() {
        // Returns 1 when the X scale is 0, so callers can divide by the result.
        return getScaleX() == 0 ? 1.0f : getScaleX();
    }

    public boolean syncValues() {
        if (matrix != null) {
            matrix.getValues(values);
            return true;
        } else {
            return false;
        }
    }
    public void reset() {
        matrix = new Matrix();
        syncValues();
    }

}
