/*
 * Tints images loaded through Glide with one colour. The outer class stores an ARGB colour and
 * builds a new ColorFilterTransformation from it on each request. That transformation redraws
 * every source bitmap through a SRC_ATOP colour filter onto a bitmap of the same size, and adds
 * its class name and colour to the disk cache key.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import kotlin.jvm.internal.Intrinsics;

public final class ColorFilterTransformer implements TransformationMarker {
    private int color;

    public ColorFilterTransformer(int color) {
        this.color = color;
    }

    public final BitmapTransformation createTransformation() {
        return new ColorFilterTransformation(this.color);
    }

    public static final class ColorFilterTransformation extends BitmapTransformation {
        private final int color;

        public ColorFilterTransformation(int color) {
            this.color = color;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Intrinsics.checkParameterIsNotNull(pool, "pool");
            Intrinsics.checkParameterIsNotNull(toTransform, "toTransform");
            // The result keeps the source's size and ignores outWidth and outHeight, so a 200x100
            // source gives a 200x100 bitmap whatever size is requested.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // A source that reports no config falls back to ARGB_8888, so the pool and
            // createBitmap always get a definite config.
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = pool.get(width, height, config);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, config);
            }
            if (result == null) {
                Intrinsics.throwNpe();
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // SRC_ATOP keeps each pixel's alpha and takes the colour from the filter, so an opaque
            // tint turns a white icon on a transparent background into a tinted icon on the same
            // transparent background.
            paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            Intrinsics.checkParameterIsNotNull(messageDigest, "messageDigest");
            // The cached result of each colour is kept apart from other colours and from the
            // untinted image.
            messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
            // The colour is written as four big-endian bytes, so 0xFFFF0000, for example, adds FF
            // FF 00 00 to the digest.
            messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
        }
    }
}
