/*
 * A foreground span that draws its text in black, with an alpha value between 0 and 1 set at run
 * time.
 */
package com.dradatro.android.me.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    /**
     * Expected in the range 0 to 1; it is 0 until set, which draws the text fully transparent.
     */
    private float alpha;

    protected AlphaForegroundColorSpan() {
        // Base color 0 gives red, green and blue of 0, so only the alpha varies.
        super(0);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(computeColor());
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    private int computeColor() {
        int baseColor = getForegroundColor();
        // Alpha is scaled to 0 to 255 and truncated: 0.5 gives 127.
        return Color.argb((int) (alpha * 255), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
