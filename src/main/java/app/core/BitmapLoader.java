package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Loads encoded image data into a bitmap of the given config.
 */
public interface BitmapLoader {
    BitmapSingle<Bitmap> load(EncodedImage imageBuffer, Bitmap.Config bitmapConfig);
    BitmapSingle<Bitmap> load(EncodedImage imageBuffer, Bitmap.Config bitmapConfig, int inSampleSize);

    /**
     * Tints the drawable with the colour resource. The drawable is mutated first, so other users
     * of the same resource keep their colour.
     */
    static Drawable tint(Context context, Drawable drawable, @ColorRes int colorRes) {
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, colorRes));
        return tinted;
    }
}
