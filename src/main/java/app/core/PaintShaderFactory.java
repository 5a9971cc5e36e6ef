package app.core;

import android.content.Context;

/**
 * Makes the paint shader of a ProgressView by its type (the progressType attribute): 0 one solid
 * color (the default), 1 a linear gradient along the track, 2 a color chosen from the stops by
 * the progress, 3 a bitmap gradient.
 */
final class PaintShaderFactory {

    private PaintShaderFactory() {
    }

    static PaintShaderBase create(Context context, int type, TrackRenderer renderer) {
        switch (type) {
            case 0:
                return new SolidColorShader(context, renderer);
            case 1:
                return new LinearGradientShader(context, renderer);
            case 2:
                return new SegmentedGradient(context, renderer);
            case 3:
                return new BitmapGradient(context, renderer);
            default:
                throw new IllegalArgumentException("unknown progress type " + type);
        }
    }
}
