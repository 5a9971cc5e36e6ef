package app.core;

import android.graphics.Bitmap;

/**
 * Loads encoded image data into a bitmap of the given config.
 */
public interface BitmapLoader {
    BitmapSingle<Bitmap> load(EncodedImage imageBuffer, Bitmap.Config bitmapConfig);
    BitmapSingle<Bitmap> load(EncodedImage imageBuffer, Bitmap.Config bitmapConfig, int inSampleSize);
}
