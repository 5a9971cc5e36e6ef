package app.core;

import android.graphics.Color;

public class ColorBlendUtils {

    /**
     * Scale the given {@link Color} in the HSV color space.
     *
     * @param color      The {@link Color} to scale
     * @param saturation The factor for the saturation
     * @param value      The factor for the value
     * @return The scaled {@link Color}
     */
    public static int scaleHsv(int color, float saturation, float value) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Scale saturation and brightness
        hsv[1] *= saturation;
        // Not clamped here. Color.HSVToColor pins out-of-range components, so factors pushing
        // saturation or value past 1 saturate.
        hsv[2] *= value;

        return Color.HSVToColor(hsv);
    }

    /**
     * Blend the two given {@link Color}s to a new one.
     *
     * @param one The first {@link Color} to blend
     * @param two The second {@link Color} to blend
     * @param v   The ratio of the first {@link Color} (between 0.0 and 1.0).
     * @return The resulting {@link Color}
     */
    public static int blendColors(int one, int two, float v) {
        float one_v = v;
        // v weights one and 1 - v weights two. With v = 0.25, reds 200 and 100 give 125. Casts
        // truncate, and Color.rgb makes the result fully opaque.
        float two_v = 1.0f - v;

        return Color.rgb(
                (int) (Color.red(one) * one_v + Color.red(two) * two_v),
                (int) (Color.green(one) * one_v + Color.green(two) * two_v),
                (int) (Color.blue(one) * one_v + Color.blue(two) * two_v));
    }

    public static int scaleColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        // Alpha is kept. Channels are rounded, then capped at 255, so red 200 scaled by 1.5 gives
        // 255.
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }
}
