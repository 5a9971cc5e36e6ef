/*
 * Draws its bitmap centred on (x, y) and turned by `rotation` degrees about that same point, with
 * antialiasing and bitmap filtering, and reports the bitmap's own pixel size as its width and
 * height.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A piece of confetti drawn from a bitmap.
 */
public class BitmapConfetto extends AnimationEvent {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapConfetto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float rotation) {
        // The rotation changes the shared canvas, so it is saved here and restored after drawing;
        // without the restore every later piece drawn on this canvas would also be rotated.
        canvas.save();
        canvas.rotate(rotation, x, y);
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, paint);
        canvas.restore();
    }
}
