/*
 * Turns a SeekBar into a picker over colored zones: setZones derives the absolute range, while the
 * base SeekBar only holds an offset from zonesMin that setMax, setProgress and onProgressChanged
 * subtract or add back. ZonesDrawable, installed as the background, paints one rounded segment per
 * zone plus an optional average marker and reports the marker's pixel position. The bar listens to
 * itself; on entering a new zone it notifies the zone listener and animates the thumb toward that
 * zone's color. setZones must run before setProgress, which subtracts the current zonesMin.
 */
package com.dradatro.android.me.ui.goalseekbar;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.dradatro.android.me.res.AppResources.Styleable;
import com.dradatro.android.me.ui.SeekBarThumb;

import java.util.ArrayList;
import java.util.List;

public class GoalSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Sentinels until setZones runs; zonesMin is the absolute value that base progress 0 stands
     * for.
     */
    private int zonesMin = Integer.MAX_VALUE, zonesMax = Integer.MIN_VALUE;
    private int barHeight;
    private int markerWidth;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Absolute value for the marker; draw requires average >= zonesMin, so -1 keeps it hidden
     * whenever zonesMin is 0 or more.
     */
    private int average = -1;
    /**
     * Target color of the last thumb animation and start of the next one; begins at 0, fully
     * transparent.
     */
    private int lastAnimatedValue;
    private List<Zone> zones;
    private SeekBarThumb thumb;
    private OnZoneChangedListener zoneListener;
    /**
     * Last non-null zone the progress fell in; gaps between zones keep the previous one.
     */
    private Zone currentZone = null;
    private ZonesDrawable zonesDrawable;
    private ValueAnimator progressAnimator;
    private OnAverageChangedListener averageListener;
    private OnProgressChangedListener goalListener;
    private boolean restoringState;

    public GoalSeekBar(Context context) {
        this(context, null);
    }

    public GoalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.GoalSeekBar, 0, 0);
        try {
            // Fixed indexes into Styleable.GoalSeekBar; a missing or zero size falls back to the
            // dp defaults below.
            barHeight = a.getDimensionPixelSize(0, 0);
            markerWidth = a.getDimensionPixelSize(2, 0);
            thumbWidth = a.getDimensionPixelSize(3, 0);
            thumbHeight = a.getDimensionPixelSize(4, 0);
        } finally {
            a.recycle();
        }

        if (thumbWidth == 0) {
            thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics());
        }
        if (thumbHeight == 0) {
            thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, context.getResources().getDisplayMetrics());
        }

        if (markerWidth == 0) {
            markerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
        }

        if (barHeight == 0) {
            barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());
        }

        // Must follow the size lookup: the thumb is built from thumbWidth and thumbHeight, and
        // ZonesDrawable copies barHeight when constructed.
        init();
        setOnSeekBarChangeListener(this);
    }

    private void init() {
        this.zones = new ArrayList<Zone>();
        thumb = SeekBarThumb.create(thumbHeight, thumbWidth);
        zonesDrawable = new ZonesDrawable();

        setThumb(thumb);
        // A transparent progress layer leaves only the zone segments of the background visible.
        setProgressDrawable(new ColorDrawable(0));
        setBackground(zonesDrawable);

        progressAnimator = ValueAnimator.ofInt(0);
        // ArgbEvaluator blends each color channel separately, so the int values animate as colors
        // rather than as plain numbers.
        progressAnimator.setEvaluator(new ArgbEvaluator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumb.setColor((Integer) animation.getAnimatedValue());
                ViewCompat.postInvalidateOnAnimation(GoalSeekBar.this);
            }
        });
    }

    public void setOnAverageChanged(OnAverageChangedListener averageListener) {
        this.averageListener = averageListener;
    }

    public void setOnZoneChanged(OnZoneChangedListener zoneListener) {
        this.zoneListener = zoneListener;
    }

    public void setOnGoalSeekBarChanged(OnProgressChangedListener onProgressChangedListener) {
        this.goalListener = onProgressChangedListener;
    }

    public void setZones(List<Zone> zones) {
        // Kept by reference; zoneAt and ZonesDrawable read this same list. Changing a Zone's
        // bounds later does not update the range until setZones is called again.
        this.zones = zones;

        int minVal = Integer.MAX_VALUE;
        int maxVal = Integer.MIN_VALUE;

        for (Zone zone : zones) {
            if (minVal > zone.getMin()) {
                minVal = zone.getMin();
            }

            if (maxVal < zone.getMax()) {
                maxVal = zone.getMax();
            }
        }

        // setMin must come first because setMax subtracts zonesMin: zones 3000–5000 and 5000–8000
        // give min 3000, max 8000 and a base max of 5000.
        setMin(minVal);
        setMax(maxVal);
    }

    public void setAverage(int average) {
        // Nothing is invalidated here; the marker moves at the next background draw.
        this.average = average;
    }

    @Override
    public void setMin(int value) {
        // Only stores the offset; the base class minimum is left as it was, and the offset is
        // applied by hand elsewhere.
        this.zonesMin = value;
    }

    @Override
    public synchronized void setMax(int value) {
        this.zonesMax = value;
        super.setMax(value - zonesMin);
    }

    @Override
    public synchronized void setProgress(int value) {
        // Takes an absolute value; with zonesMin 3000, setProgress(5000) stores 2000. During state
        // restore the base class passes the stored offset, which is used as is.
        super.setProgress(restoringState ? value : value - zonesMin);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Makes setProgress use the saved base value as is; the finally block clears the flag even
        // if restoring throws.
        restoringState = true;
        try {
            super.onRestoreInstanceState(state);
        } finally {
            restoringState = false;
        }
    }

    public int getZonesMin() {
        return zonesMin;
    }

    public int getZonesMax() {
        return zonesMax;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void animateProgressTo(int color) {
        // The new blend starts from the previous target color, so an interrupted animation jumps
        // to that target before fading to the new color.
        if (progressAnimator.isStarted()) {
            progressAnimator.cancel();
        }
        progressAnimator.setIntValues(lastAnimatedValue, color);
        progressAnimator.start();
        this.lastAnimatedValue = color;
    }

    /**
     * Returns the first zone whose inclusive range holds the absolute value, so a shared bound
     * such as 5000 belongs to the earlier zone in the list; returns null outside all zones.
     */
    private Zone zoneAt(int progress) {
        for (int i = 0; i < zones.size(); i++) {
            Zone zone = zones.get(i);
            if (zone.getMin() <= progress && progress <= zone.getMax()) {
                return zone;
            }
        }
        return null;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts back to an absolute value: base progress 2000 with zonesMin 3000 gives 5000.
        progress = getZonesMin() + progress;

        // Zone tracking and the thumb color animation only run while a zone listener is set.
        if (zoneListener != null) {
            Zone newZone = zoneAt(progress);
            if (newZone != currentZone && newZone != null) {
                zoneListener.onZoneChanged(this, newZone, zones.indexOf(newZone), progress);
                currentZone = newZone;
                animateProgressTo(newZone.getColor());
            }
        }

        if (goalListener != null) {
            goalListener.onProgressChanged2(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    public interface OnZoneChangedListener {
        public void onZoneChanged(GoalSeekBar goalSeekBar, Zone newZone, int index, int value);
    }

    public interface OnAverageChangedListener {
        /**
         * Receives the marker's x position in pixels from ZonesDrawable, not the average value
         * itself.
         */
        public void onAverageChanged(GoalSeekBar goalSeekBar, int average);
    }

    public interface OnProgressChangedListener {
        public void onProgressChanged2(GoalSeekBar goalSeekBar, int progress, boolean fromUser);
    }

    /**
     * Bounds are absolute and inclusive; zoneAt and ZonesDrawable use only min, max and color.
     */
    public static class Zone {
        private int min;
        private int max;
        private int color;
        private int progress;
        private ShapeDrawable shape;

        public Zone(int min, int max, int color, int progress) {
            this.min = min;
            this.max = max;
            this.color = color;
            this.progress = progress;

            this.shape = new ShapeDrawable();
            this.shape.setShape(new RoundRectShape(null, null, null));
            this.shape.getPaint().setColor(color);
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getColor() {
            return color;
        }


        public int getProgress() {
            return progress;
        }

    }

    /**
     * Inner class that reads the outer zones, range, average and average listener each time it
     * draws.
     */
    class ZonesDrawable extends Drawable {

        private final Paint paint;
        private final Rect zoneRect;
        private final RectF barRect;
        private final int barHeight;

        private int lastMarkerPosition = -1;

        public ZonesDrawable() {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setStyle(Paint.Style.FILL);
            this.zoneRect = new Rect();
            this.barRect = new RectF();
            this.barHeight = GoalSeekBar.this.barHeight;
        }

        @Override
        public void draw(Canvas canvas) {

            // Bounds of 400×40 give a 20 px inset on each side, so zones span x 20 to 380 (width
            // 360), and the vertical inset of (40 − 8) / 2 = 16 leaves an 8 px bar.
            int thumbOffset = getBounds().height() / 2;
            zoneRect.set(getBounds());
            zoneRect.left = zoneRect.left + thumbOffset;
            zoneRect.right = zoneRect.right - thumbOffset;
            // Shrink vertically to the bar height, centered
            zoneRect.inset(0, (zoneRect.height() - barHeight) / 2);

            int max = getZonesMax();
            int min = getZonesMin();

            int zoneWidth = max - min;

            int totalWidth = zoneRect.width();
            float left = 0;
            for (int i = 0; i < zones.size(); i++) {
                Zone z = zones.get(i);
                // Each segment ends where its zone's max falls: in the range 3000–8000, a zone
                // ending at 5000 ends at 2000 / 5000 × 360 = 144. Zones are laid out in list
                // order, so they must be sorted by max to tile.
                float right = (float) (z.getMax() - min) / zoneWidth * totalWidth;

                // Setting the color also resets alpha, so the marker's low alpha from the previous
                // draw does not carry over.
                paint.setColor(z.getColor());

                barRect.set(left + zoneRect.left, zoneRect.top, zoneRect.left + right, zoneRect.bottom);
                if (i != zones.size() - 1) {
                    // Non-last segments extend by one bar height (144 → 152) so the next segment's
                    // rounded start, drawn afterwards at 145, overlaps color rather than a gap.
                    barRect.right = barRect.right + barRect.height();
                }

                canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, paint);
                left = right + 1;
            }

            if (average >= min) {
                // An average of 4000 lands at 20 + 1000 / 5000 × 360 = 92.
                float markerPosition = zoneRect.left + ((float) (average - min) / zoneWidth * zoneRect.width());
                int markerPositionInt = (int) markerPosition;
                // Clamped so the whole marker stays inside the padding; the int taken above is
                // unclamped and is what the listener receives.
                markerPosition = Math.min(Math.max(markerPosition, getPaddingLeft() + markerWidth / 2), getWidth() - getPaddingRight() - markerWidth / 2);
                paint.setColor(0xFF000000);
                paint.setAlpha(10 + 15); // 100%: 255, 10%: 25.5, 0%: 0
                canvas.drawRect(markerPosition - markerWidth / 2, zoneRect.top, markerPosition + markerWidth / 2, zoneRect.bottom, paint);

                // The listener fires from inside draw and only when the whole-pixel position
                // changes, including after a resize.
                if (lastMarkerPosition != markerPositionInt) {
                    lastMarkerPosition = markerPositionInt;
                    if (averageListener != null) {
                        averageListener.onAverageChanged(GoalSeekBar.this, markerPositionInt);
                    }
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

    }


}
