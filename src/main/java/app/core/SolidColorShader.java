package app.core;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Paints the progress in one solid color, with no shader. ProgressView hands its progress color
 * in through setStopCount; setColors takes the first of the colors.
 */
class SolidColorShader extends PaintShaderBase {

    public SolidColorShader(Context context, TrackRenderer settings) {
        super(context, settings);
    }

    @Override
    public void updateShader() {
        paint.setShader(null);
    }

    @Override
    public void setColors(@NonNull int[] colors, @Nullable float[] positions) {
        if (colors.length == 0) {
            throw new IllegalArgumentException("needs at least one color");
        }
        paint.setColor(colors[0]);
    }

    /** The color does not depend on the range. */
    @Override
    public void setRange(@FloatRange(from = 0.0, to = 1.0) float startProgress, @FloatRange(from = 0.0, to = 1.0) float endProgress) { }

    /** The color does not depend on the progress. */
    @Override
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) { }

    /** ProgressView.setProgressColor passes the color here. */
    @Override
    public void setStopCount(int color) {
        paint.setColor(color);
    }
}
