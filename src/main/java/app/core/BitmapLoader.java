package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;

/**
 * Loads encoded image data into a bitmap of the given config.
 */
public interface BitmapLoader {
    BitmapSingle<Bitmap> load(EncodedImage imageBuffer, Bitmap.Config bitmapConfig);
    BitmapSingle<Bitmap> load(EncodedImage imageBuffer, Bitmap.Config bitmapConfig, int inSampleSize);

    /**
     * The drawable resource drawn into a bitmap of its own size, so that vector drawables work
     * too.
     */
    static Bitmap loadBitmap(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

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
