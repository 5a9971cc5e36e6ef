/*
 * Paints the track with a shader that settings draws into a freshly created bitmap, rebuilt on
 * each updateShader call; stop positions are spaced evenly and end at 1, while progress, stop
 * count and range are ignored.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.FloatRange;

class BitmapGradient extends GradientShaderBase {
    /**
     * Bitmap backing the current shader; null until the first updateShader call.
     */
    Bitmap bitmap;

    public BitmapGradient(Context context, TrackRenderer settings) {
        super(context, settings);
    }

    @Override
    public void createPositions(int size) {
        if (size == 0) {
            throw new IllegalArgumentException("Size has to be bigger than 0");
        }
        if (size == 1) {
            positions = new float[] { 1 };
            return;
        }
        // For size 4, p is 0.25 and the loop writes 0.25, 0.5, 0.75, 1, so no stop sits at 0.
        positions = new float[size];
        float p = 1.0f / size;
        // equally spaced positions, the last one ending at 1
        for (int x = 1; x < size + 1; x++) {
            float pos = p * x;
            positions[x - 1] = pos;
        }
    }

    @Override
    public void updateShader() {

        // The previous bitmap is recycled before it is replaced, so it must not be drawn after
        // this point.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = settings.createBitmap();

        Canvas canvas = new Canvas(bitmap);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);

        BitmapShader result = settings.drawGradient(canvas, p, bitmap, colors, positions);

        paint.setShader(result);
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) { }

    @Override
    public void setStopCount(int stopCount) { }

    @Override
    public void setRange(@FloatRange(from = 0.0, to = 1.0) float MIN_RANGE, @FloatRange(from = 0.0, to = 1.0) float endProgress) { }
}
