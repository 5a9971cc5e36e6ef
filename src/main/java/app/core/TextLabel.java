/*
 * Holds a text with its left x and baseline y, measures it with a given Paint and draws it there;
 * text must be set before measuring or drawing.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class TextLabel {
    String text;
    float x;
    float baselineY;

    public void setCenteredX(float x, Paint paint) {
        this.x = x - measureWidth(paint) / 2;
    }

    public void computeBaseline(float y, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Placing the baseline half the text bounds' height below y roughly centres the glyphs on
        // y, and the int division drops an odd pixel.
        baselineY = y + bounds.height() / 2;
    }

    public float measureWidth(Paint paint) {
        return paint.measureText(text);
    }

    public void drawText(Canvas canvas, Paint paint) {
        canvas.drawText(text, x, baselineY, paint);
    }
}
