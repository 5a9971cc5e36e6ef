/*
 * Owns the anti-aliased, round-capped stroke paint that each shader configures; subclasses supply
 * the shader or color through the abstract methods, while the stroke width comes from
 * settings.getThickness.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class PaintShaderBase {

    protected final Context context;
    protected final TrackRenderer settings;
    protected final Paint paint;

    public PaintShaderBase(Context context, TrackRenderer settings) {
        this.context = context;
        this.settings = settings;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Thickness is read only here and in updateStrokeWidth, so a later change in settings
        // reaches the paint only once updateStrokeWidth is called.
        paint.setStrokeWidth(settings.getThickness());
    }

    public Paint getPaint() {
        return paint;
    }

    public void updateStrokeWidth() {
        paint.setStrokeWidth(settings.getThickness());
    }

    public abstract void updateShader();

    public abstract void setColors(@NonNull int[] colors, @Nullable float[] positions);

    public abstract void setRange(@FloatRange(from = 0.0, to = 1.0) float startProgress, @FloatRange(from = 0.0, to = 1.0) float endProgress);

    public abstract void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress);

    public abstract void setStopCount(int stopCount);
}
