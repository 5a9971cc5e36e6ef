/*
 * ConfettiPieceFactory that keeps a sprite bitmap, a target size and a color palette, and on each
 * create call hands them with the caller's Random to ConfettiWeekOverviewPresenter.createConfetto.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Random;

class ConfettiGenerator implements ConfettiPieceFactory {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final int[] colors;

    public ConfettiGenerator(Bitmap bitmap, int width, int height, int[] colors) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.colors = colors;
    }

    @Override
    public AnimationEvent create(Random random) {
        // Each call yields a newly scaled, randomly tinted piece, with the stored bitmap passed as
        // the source every time.
        return ConfettiWeekOverviewPresenter.createConfetto(bitmap, width, height, colors, random);
    }
}
