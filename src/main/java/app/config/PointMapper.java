/*
 * Converts points between view and config coordinates from MatrixHelper values, truncating results
 * to whole numbers and returning (0,0) when syncValues returns false.
 */
package app.config;

import android.graphics.PointF;

import app.ui2.MatrixHelper;

public class PointMapper {
    public PointF toViewPoint(float x, float y, MatrixHelper mh) {
        PointF tPoint = new PointF(0f, 0f);

        if (mh.syncValues())
            tPoint.set(x, (int) (y * mh.getScaleX() + mh.getTranslateY()));

        return tPoint;
    }

    public PointF toConfigPoint(float x, float y, MatrixHelper mh) {
        PointF tPoint = new PointF(0f, 0f);

        if (mh.syncValues())
            tPoint.set((int) ((x - mh.getTranslateX()) / mh.getSafeScale()),
                    (int) ((y - mh.getTranslateY()) / mh.getSafeScale()));

        return tPoint;
    }

}
