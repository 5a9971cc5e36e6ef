/*
 * Renders a laid-out View into a new Bitmap of the view's current width and height, with a variant
 * that takes a bit mask for a default config.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewToBitmapKt {
    // Bit 0 of the mask marks the config as defaulted, which then becomes ARGB_8888
    public static Bitmap toBitmap$default(View view, Bitmap.Config config, int mask, Object marker) {
        if ((mask & 1) != 0) {
            config = Bitmap.Config.ARGB_8888;
        }
        return toBitmap(view, config);
    }

    public static final Bitmap toBitmap(View view, Bitmap.Config config) {
        // Before layout the view has no final size, so the call throws IllegalStateException.
        if (!ViewCompat.isLaidOut(view)) {
            throw new IllegalStateException("View needs to be laid out before calling toBitmap()");
        }
        Bitmap bt = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        // Drawing through a Canvas over the new bitmap paints the view and its children into it.
        view.draw(new Canvas(bt));
        return bt;
    }
}
