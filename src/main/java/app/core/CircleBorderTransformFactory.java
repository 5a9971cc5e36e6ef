/*
 * Builds a Glide bitmap transformation that crops an image to a circle and draws a thin border
 * ring in a given color. The factory only holds the context and color and creates a new
 * transformation from them. The transformation sizes its output from the source bitmap and the
 * screen density, and folds the border color into the disk cache key.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class CircleBorderTransformFactory implements TransformationMarker {
    private Context context;
    private int borderColor;

    public CircleBorderTransformFactory(Context context, int borderColor) {
        this.context = context;
        this.borderColor = borderColor;
    }

    public final BitmapTransformation createTransformation() {
        return new CircleBorderTransformation(context, borderColor);
    }

    public static final class CircleBorderTransformation extends BitmapTransformation {
        private final Context context;
        private final int borderColor;

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The key holds the class name plus the 4 bytes of the border color. This way the same
            // image with two border colors is cached as two entries.
            Preconditions.checkNotNull(messageDigest, "messageDigest");
            messageDigest.update(getClass().getName().getBytes(Charset.forName("UTF-8")));
            messageDigest.update(ByteBuffer.allocate(4).putInt(borderColor).array());
        }

        public CircleBorderTransformation(Context context, int borderColor) {
            super();
            Preconditions.checkNotNull(context, "context");
            this.context = context;
            this.borderColor = borderColor;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Preconditions.checkNotNull(pool, "pool");
            Preconditions.checkNotNull(toTransform, "toTransform");
            // outWidth and outHeight are not used. The result size comes only from the source
            // bitmap and the display density.
            return this.createCircleBitmap(toTransform, this.context, this.borderColor);
        }

        private final Bitmap createCircleBitmap(Bitmap bitmap, Context context, int borderColor) {
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            Resources resources = context.getResources();
            Preconditions.checkExpressionNotNull(resources, "context.resources");
            // The stroke scales with density. At density 2.0 it is 1.0 px, so the ring drawn below
            // is 2.0 px wide.
            float stroke = resources.getDisplayMetrics().density * 0.5F;
            float radius = (float) Math.min(sourceWidth, sourceHeight) / 2.0F;
            int circleSize = Math.min(sourceWidth, sourceHeight);
            // Example: for a 100x80 source at density 2.0, the radius is 40, circleSize is 80 and
            // resultSize is (int)(80 + 2) = 82. The output is always square.
            int resultSize = (int) ((float) circleSize + 2.0F * stroke);
            Bitmap roundedBitmap = Bitmap.createBitmap(resultSize, resultSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundedBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.save();
            Path path = new Path();
            // The clip circle is centred in the output square with radius half the source's
            // shorter side. That leaves a stroke-wide margin on each side for the border.
            path.addCircle(resultSize / 2.0F, resultSize / 2.0F, radius, Path.Direction.CW);
            canvas.clipPath(path);
            // Offsets are circleSize + stroke minus each source dimension. For a square 80x80
            // source at stroke 1 both are 1, so the image sits inside the margin. For the 100x80
            // example, left is -19 and top is 1.
            canvas.drawBitmap(bitmap, (float) circleSize + stroke - (float) sourceWidth, (float) circleSize + stroke - (float) sourceHeight, paint);
            // Restoring drops the circular clip, so the border below is drawn at full stroke width
            // and is not cut off.
            canvas.restore();
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2.0F * stroke);
            borderPaint.setColor(borderColor);
            borderPaint.setAntiAlias(true);
            // The centre uses getWidth() for both axes, which holds because the canvas is square.
            canvas.drawCircle((float) canvas.getWidth() / 2.0F, (float) canvas.getWidth() / 2.0F, radius, borderPaint);
            Preconditions.checkExpressionNotNull(roundedBitmap, "roundedBitmap");
            return roundedBitmap;
        }
    }
}
