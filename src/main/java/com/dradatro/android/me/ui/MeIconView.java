/*
 * Draws a logo as a centre image with six part bitmaps placed on a circle around it, and animates
 * the logo in two stages. The constructor loads the bitmaps and hides the parts at the centre.
 * onSizeChanged scales every size to the view's smaller side and builds the per-part animators.
 * startIntroAnimation fades the centre in and, when that finishes, makes the parts opaque and runs
 * the expand animators together. Each animator changes a drawable's alpha or distance and
 * invalidates the view, and onDraw turns each part's distance and rotationOffset into a position
 * on the circle.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.dradatro.android.me.util.BounceInterpolators;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

public class MeIconView extends View {

    /**
     * Side of the square drawing area in pixels. The resource value set in the constructor is
     * replaced by min(w, h) on every size change, and onDraw uses half of it as the centre on both
     * axes.
     */
    private int illustrationSize;
    private int partWidth;
    /**
     * Reference side, 270 dp before conversion to pixels. onSizeChanged divides the real side by
     * it to get the factor applied to every drawable size and offset.
     */
    private int baseSize = 270;
    private int partOffset = 118;
    /**
     * Keeps the unscaled pixel offset apart from partOffset, so repeated size changes scale from
     * this value instead of compounding the previous result.
     */
    private int basePartOffset;
    private int bounceDistance = 20;
    private float rotationOffset = 0f;
    private LogoCenterDrawable centerDrawable;
    private List<LogoPartDrawable> logoParts;
    /**
     * Built only in onSizeChanged and read when the intro fade ends, so a size pass has to happen
     * before startIntroAnimation's fade completes.
     */
    private List<Animator> expandAnimators;
    private List<Animator> bounceAnimators;

    public MeIconView(Context context) {
        this(context, null);
    }

    public MeIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = getResources();
        illustrationSize = r.getDimensionPixelSize(R.dimen.intro_tour_illustration_size);
        baseSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.baseSize, r.getDisplayMetrics()));
        partOffset = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.partOffset, r.getDisplayMetrics()));
        basePartOffset = partOffset;
        bounceDistance = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.bounceDistance, r.getDisplayMetrics()));
        centerDrawable = new LogoCenterDrawable(r, R.drawable.img_logoparts_1);
        logoParts = new ArrayList<>();
        logoParts.add(new LogoPartDrawable(r, BitmapFactory.decodeResource(r, R.drawable.img_logoparts_2)));
        logoParts.add(new LogoPartDrawable(r, BitmapFactory.decodeResource(r, R.drawable.img_logoparts_3)));
        logoParts.add(new LogoPartDrawable(r, BitmapFactory.decodeResource(r, R.drawable.img_logoparts_4)));
        logoParts.add(new LogoPartDrawable(r, BitmapFactory.decodeResource(r, R.drawable.img_logoparts_5)));
        logoParts.add(new LogoPartDrawable(r, BitmapFactory.decodeResource(r, R.drawable.img_logoparts_6)));
        logoParts.add(new LogoPartDrawable(r, BitmapFactory.decodeResource(r, R.drawable.img_logoparts_7)));
        centerDrawable.setAlpha(1f);

        // Parts start fully transparent at distance zero, stacked under the centre, so nothing but
        // the centre can show until the intro fade ends.
        for (int i = 0; i < logoParts.size(); i++) {
            logoParts.get(i).setDistance(0f);
            logoParts.get(i).setAlpha(0);
        }

        invalidate();
    }

    public void startIntroAnimation() {
        ObjectAnimator a = ObjectAnimator.ofFloat(centerDrawable, "alpha", 0f, 1f);
        a.setDuration(550);
        a.setInterpolator(new DecelerateInterpolator());
        a.setStartDelay(500);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Parts get full opacity only here, so they appear once the centre has faded in
                // and then spread outward.
                for (int i = 0; i < logoParts.size(); i++) {
                    logoParts.get(i).setAlpha(255);
                }

                AnimatorSet s = new AnimatorSet();
                s.playTogether(expandAnimators);
                s.start();
            }
        });

        a.start();
    }

    /**
     * Angle in radians added to every part's position; a rotation of π/3 moves each of the six
     * parts into its neighbour's place.
     */
    public void setRotationOffset(float rotationOffset) {
        this.rotationOffset = rotationOffset;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        illustrationSize = Math.min(w, h);

        // Example: at density 2 baseSize is 540 px, so a 1080 × 1200 view has illustrationSize
        // 1080 and factor 2.0, which doubles the centre size, the part width and the part offset.
        float factor = (float) illustrationSize / (float) baseSize;
        int size = (int) (centerDrawable.getSize() * factor);
        centerDrawable.setBounds(0, 0, size, size);
        // The centre is hidden again on every size change, so the intro fade is what first shows
        // it.
        centerDrawable.setAlpha(0f);
        centerDrawable.setOffsetX(illustrationSize / 2 - size / 2);
        centerDrawable.setOffsetY(illustrationSize / 2 - size / 2);

        partWidth = (int) (logoParts.get(0).getIntrinsicWidth() * factor);
        partOffset = (int) (basePartOffset * factor);
        // Subtracting half a part's width gives the distance the parts expand to; at factor 1 and
        // density 2 that is 236 px minus half the part width.
        partOffset = partOffset - (partWidth / 2);

        expandAnimators = new ArrayList<>();
        for (int i = 0; i < logoParts.size(); i++) {
            // Each part's distance goes from 0 to partOffset with overshoot, starting 50 ms after
            // the previous part, so the sixth part starts at 250 ms and all six are done by 600
            // ms.
            ObjectAnimator partAnim = ObjectAnimator.ofFloat(logoParts.get(i), "distance", 0f, (float) partOffset);
            partAnim.setInterpolator(new OvershootInterpolator());
            partAnim.setDuration(350L);
            partAnim.setStartDelay(i * 50L);
            partAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    invalidate();
                }
            });
            expandAnimators.add(partAnim);
        }

        bounceAnimators = new ArrayList<>();
        for (int i = 0; i < logoParts.size(); i++) {
            ObjectAnimator partAnim = ObjectAnimator.ofFloat(logoParts.get(i), "distance",
                                                             (float) partOffset,
                                                             (float) (partOffset + bounceDistance),
                                                             (float) partOffset);
            partAnim.setInterpolator(BounceInterpolators.create());
            partAnim.setDuration(300L);
            partAnim.setStartDelay(i * 300L);
            partAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    invalidate();
                }
            });

            bounceAnimators.add(partAnim);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int drawableCount = logoParts.size();
        double cx = illustrationSize / 2;
        // With six parts, angle is 2π/7. The step at the end of the loop adds angle/6 to it, so
        // consecutive parts end up 2π/6, or 60 degrees, apart around a full circle.
        double angle = 2.0d * Math.PI / (drawableCount + 1);
        LogoPartDrawable d;
        int x, y;
        double rot = this.rotationOffset;
        int partWidth2 = partWidth / 2;

        for (int i = 0; i < drawableCount; i++) {
            d = logoParts.get(i);
            // Each part is centred on a circle of radius distance around the view centre, with rot
            // = 0 at the top and angles increasing clockwise on screen.
            x = (int) (cx + Math.sin(rot) * d.getDistance());
            y = (int) (cx
                       + ((rot <= Math.PI / 2 && rot >= (Math.PI * 3f) / 2) ? 1 : -1)
                       * Math.cos(rot) * d.getDistance());
            // Bounds are recomputed every frame because the part's distance changes while
            // animating.
            d.setBounds(x - partWidth2, y - partWidth2, x + partWidth2, y + partWidth2);

            d.draw(canvas);

            rot += angle / drawableCount + angle;
        }

        // The centre is drawn last, so it covers the parts while they sit at distance zero.
        centerDrawable.draw(canvas);
    }

    /**
     * Bitmap drawable with a distance property. ObjectAnimator sets it by the name "distance"
     * through setDistance, and onDraw reads it as the part's radius.
     */
    class LogoPartDrawable extends BitmapDrawable {

        private float distance;

        public LogoPartDrawable(Resources r, Bitmap bm) {
            super(r, bm);
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public float getDistance() {
            return distance;
        }
    }
}
