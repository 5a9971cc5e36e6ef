/*
 * Strokes the track with a linear gradient that runs from the track start point to its end point
 * as given by settings; MIRROR tiling reflects the colors past either end. Progress, stop count
 * and range have no effect.
 */
package app.core;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.annotation.FloatRange;

class LinearGradientShader extends GradientShaderBase {

    public LinearGradientShader(Context context, TrackRenderer settings) {
        super(context, settings);
    }

    @Override
    public void updateShader() {
        // The points are read on every call, so updateShader must be called again after the track
        // geometry changes.
        PointF startPoint = settings.getTrackStart();
        PointF endPoint = settings.getTrackEnd();
        LinearGradient lg = new LinearGradient(
                startPoint.x, startPoint.y,
                endPoint.x, endPoint.y,
                colors, positions,
                Shader.TileMode.MIRROR);
        paint.setShader(lg);
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) { }

    @Override
    public void setStopCount(int stopCount) { }

    @Override
    public void setRange(@FloatRange(from = 0.0, to = 1.0) float startProgress, @FloatRange(from = 0.0, to = 1.0) float endProgress) { }

    /**
     * start will always be 0 and end will always be 1.
     * In-between positions will be equally spaced out
     *
     * @param size number of colors
     * @throws IllegalArgumentException when size is < 2
     */
    @Override
    protected void createPositions(int size) {
        if (size < 2) {
            throw new IllegalArgumentException("needs >= 2 number of colors, otherwise call setColor(int color)");
        } else {
            positions = new float[size];
            positions[0] = 0f;
            positions[positions.length - 1] = 1f;
            // For size 5 the spacing is 0.25, giving 0, 0.25, 0.5, 0.75, 1; for size 2 the loop is
            // skipped and the result is just 0 and 1.
            float spaceInBetween = 1f / (size - 1);
            for (int i = 1; i < size - 1; i++) {
                positions[i] = i * spaceInBetween;
            }
        }
    }
}
