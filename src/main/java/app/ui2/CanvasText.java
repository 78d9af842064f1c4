/*
 * Static helpers that measure and draw text and draw lines on a Canvas. Each text call builds a
 * new left-aligned, anti-aliased Paint. The overloads that take no size use 12.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class CanvasText {

    public static Rect measureText(Canvas canvas, String text) {
        return measureText(canvas, text, 12);
    }

    /**
     * The canvas argument is not used. Bounds come from the Paint alone and are measured from the
     * text origin, so for text above the baseline top is negative.
     */
    public static Rect measureText(Canvas canvas, String text, int textSize) {
        Rect rect = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    public static void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public static void drawText(Canvas canvas, float x, float y, String text, int color) {
        drawText(canvas, x, y, text, color, 12);
    }

    /**
     * This builds the same paint settings as measureText for the same size, apart from color, so
     * measured bounds match what is drawn.
     */
    public static void drawText(Canvas canvas, float x, float y, String text, int color, int textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(color);
        textPaint.setAntiAlias(true);
        drawText(canvas, x, y, text, textPaint);
    }

    /**
     * x is the left edge because the paints are left-aligned, and y is the text baseline, not the
     * top.
     */
    public static void drawText(Canvas canvas, float x, float y, String text, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

}
