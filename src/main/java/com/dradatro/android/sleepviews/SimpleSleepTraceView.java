/*
 * Draws a sleep trace as filled rectangles, one per input segment, placed by time across the
 * content width and colored and sized by sleep stage. An optional caption band above shows awake,
 * light and deep as percentages with hour-minute totals. setTrace and onSizeChanged only post
 * computeLayout to the UI handler. computeLayout rebuilds the segment list and caption arrays,
 * then requests a redraw that onDraw paints. While layoutRunning is set, onDraw draws nothing.
 */
package com.dradatro.android.sleepviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.res.R;
import com.dradatro.android.ui.UiHandlerProvider;

import java.util.ArrayList;
import java.util.List;

public class SimpleSleepTraceView extends View {
    /**
     * Indexed by stage value 0 to 3. Stages 2 and 3 share one color, and the first three values
     * are the ones colorForScore returns.
     */
    private static final int[] phaseColors = new int[] {0xFFFF4F4F, 0xFFFFB400, 0xFF7DDC58, 0xFF7DDC58};
    /**
     * Fraction of the content height each stage's bar takes when captions are shown.
     */
    private static final double[] phaseHeightRatios = new double[] {0.8, 0.55, 0.35, 0.35};
    /**
     * The caption table divided by 0.8, so the awake bar fills the whole height: 0.55 / 0.8 =
     * 0.6875 and 0.35 / 0.8 = 0.4375.
     */
    private static final double[] phaseHeightRatiosNoCaptions = new double[] {1, 0.6875, 0.4375, 0.4375};
    private Paint fillPaint;
    private Paint textPaint;
    /**
     * Holds the nested drawable SleepSegment type, which is different from the
     * app.core.SleepSegment input held in traces.
     */
    private List<SleepSegment> segments;
    private List<app.core.SleepSegment> traces;
    private String[] captionTitles;
    private String[] captionValues;
    private int[] captionXs;
    /**
     * Y of each caption's title line. The value line is drawn at twice this.
     */
    private int captionBaseline;
    private boolean showCaptions;

    public SimpleSleepTraceView(Context context) {
        super(context);
        initPaints(context);
    }

    public SimpleSleepTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SimpleSleepTraceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Below 70 gives the first color, 70 to 89 the second, and 90 and up the third. For example,
     * 85 gives the second.
     */
    public static int colorForScore(int qualityScore) {
        if (qualityScore < 70) {
            return 0xFFFF4F4F;
        } else if (qualityScore < 90) {
            return 0xFFFFB400;
        } else {
            return 0xFF7DDC58;
        }
    }

    private void initPaints(Context context) {
        // init paint for the filling
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // the list that will later contain the rectangles to draw
        segments = new ArrayList<>();
        showCaptions = true;

        // paint for the text
        final int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources()
                .getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips the frame while computeLayout is rebuilding, so a partly filled segment list is
        // never drawn.
        if (!this.layoutRunning) {
            if (segments == null || segments.size() == 0) {
                return;
            }

            // Captions can be on before any layout has built their arrays, for example after
            // setShowCaptions(true) following a layout without captions. Nothing is drawn until
            // the next layout.
            if (showCaptions && (captionTitles == null || captionValues == null || captionXs == null)) {
                return;
            }

            if (showCaptions) {
                for (int i = 0; i < captionTitles.length; i++) {
                    // Index 0 is left-aligned at the left padding, 1 is centered and 2 is
                    // right-aligned at the right edge, matching the x positions set in
                    // computeLayout.
                    if (i == 0) {
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        textPaint.setColor(phaseColors[0]);
                    } else if (i == 1) {
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setColor(phaseColors[1]);
                    } else {
                        textPaint.setTextAlign(Paint.Align.RIGHT);
                        textPaint.setColor(phaseColors[2]);
                    }
                    canvas.drawText(captionTitles[i], captionXs[i], captionBaseline, textPaint);
                    canvas.drawText(captionValues[i], captionXs[i], 2 * captionBaseline, textPaint);
                }
            }

            for (SleepSegment segment : segments) {
                fillPaint.setColor(segment.color);
                canvas.drawRect(segment.bounds, fillPaint);
            }
        }
    }

    /**
     * Stores the list as given and leaves the drawing to the posted layout.
     */
    public void setTrace(List<app.core.SleepSegment> traces) {
        this.traces = traces;
        scheduleLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleLayout();
    }

    /**
     * schedules a layout to be executed at some point on the ui queue
     */
    public void scheduleLayout() {
        // In the layout editor preview nothing is posted, so segments stay empty and onDraw draws
        // nothing.
        if (!isInEditMode()) {
            UiHandlerProvider.getInstance().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    computeLayout();
                }
            });
        }
    }

    /**
     * Shared by computeLayout and onDraw. Each return in computeLayout after the flag is set
     * clears it first.
     */
    boolean layoutRunning = false;

    /**
     * compute the different rectangles that represent the trace. this method will create new SleepSegment objects whose bounding rectangles will then be drawn during the onDraw call.
     */
    private synchronized void computeLayout() {
        // Width 0 means the view has no size yet; onSizeChanged schedules another layout once it
        // does. A call made while another layout is running is dropped.
        if (getWidth() == 0 || traces == null || traces.size() == 0 || layoutRunning) {
            return;
        }

        layoutRunning = true;
        // clear the old segments
        segments.clear();

        if (showCaptions) {
            // calculate captionbaseline (same for each caption)
            Rect textBounds = new Rect();
            textPaint.getTextBounds(getResources().getString(R.string.sleep_phase_awake), 0, 1, textBounds);
            // Measures only the first character of the awake label, then adds the top padding and
            // a 10 px gap.
            captionBaseline = textBounds.height() + getPaddingTop();
            captionBaseline = captionBaseline + 10;
        }

        final float width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // earliest entry should be at x=paddingLeft, latest entry should be at
        // x = width - paddingRight (we do this by regarding the earliest entry
        // as the origin of the coordinates along the x axis)
        final app.core.SleepSegment traceStart = traces.get(0);
        // Assumes traces are in time order, since the span is the last end minus the first start.
        // Example: a first start of 1000 and a last end of 31000 give 30000.
        final long traceStop = traces.get(traces.size() - 1).endTime - traceStart.startTime;
        // this value is used to map timestamps to x coordinates
        final long totalTracingDuration = traceStop;
        if (totalTracingDuration <= 0) {
            layoutRunning = false;
            return;
        }
        // Pixels per time unit. Example: a content width of 300 over 30000 gives 0.01, so a
        // segment starting 6000 after the first with duration 3000 spans left padding + 60 to left
        // padding + 90.
        final double xFactor = width / totalTracingDuration;
        // store the duration for each phase
        long awakeDuration = 0;
        long lightDuration = 0;
        long deepDuration = 0;
        for (final app.core.SleepSegment trace : traces) {
            final double left = getPaddingLeft() + (trace.startTime - traceStart.startTime) * xFactor;
            final double right  = left + trace.getDuration() * xFactor;
            final double heightRatio;
            if (showCaptions) {
                heightRatio = phaseHeightRatios[trace.stage.getValue()];
            } else {
                heightRatio = phaseHeightRatiosNoCaptions[trace.stage.getValue()];
            }
            // essentially: top = height - (ratio * height)
            final double top = getPaddingTop() + captionBaseline + height  - heightRatio * height;
            final double bottom = getPaddingTop() + height;
            final int color = phaseColors[trace.stage.getValue()];
            final SleepSegment segment = new SleepSegment(color, (int) left, (int) top, (int) right, (int) bottom);
            segments.add(segment);
            switch (trace.stage.getValue()) {
                case 0:
                    awakeDuration += trace.getDuration();
                    break;
                case 1:
                    lightDuration += trace.getDuration();
                    break;
                case 2:
                // Stages 2 and 3 both count as deep, in line with their shared color and height.
                case 3:
                    deepDuration += trace.getDuration();
                    break;
                default:
                    break;
            }
        }

        if (showCaptions) {
            //create text captions
            String awake = getContext().getString(R.string.sleep_phase_awake).toUpperCase();
            String light = getContext().getString(R.string.sleep_phase_light).toUpperCase();
            String deep = getContext().getString(R.string.sleep_phase_deep).toUpperCase();

            int awakePercent = Math.round(awakeDuration * 100f / totalTracingDuration);
            int lightPercent = Math.round(lightDuration * 100f / totalTracingDuration);
            int deepPercent = Math.round(deepDuration * 100f / totalTracingDuration);
            // Percentages are of the full span, so time between segments counts toward no phase,
            // and whatever rounding leaves below 100 is added to awake. Example: three equal
            // thirds round to 33 each, 99 in total, so awake shows 34. A sum above 100 is left as
            // it is.
            int posCorr = 100 - (awakePercent + lightPercent + deepPercent);
            if (posCorr > 0) {
                awakePercent += posCorr;
            }

            // Multiplied by 1000 because formatDuration divides by 1000 and then 60 to get
            // minutes, so it takes milliseconds.
            String awakeText = awakePercent + "% " + formatDuration(awakeDuration * 1000, "%dh%dm");
            String lightText = lightPercent + "% " + formatDuration(lightDuration * 1000, "%dh%dm");
            String deepText = deepPercent + "% " + formatDuration(deepDuration * 1000, "%dh%dm");

            this.captionXs = new int[3];
            this.captionTitles = new String[3];
            this.captionValues = new String[3];

            // Half the content width, used as the x of the centered light caption.
            final int leftMiddle = (getWidth() - (getPaddingLeft() + getPaddingRight())) / 2;

            captionXs[0] = getPaddingLeft();
            captionTitles[0] = awake;
            captionValues[0] = awakeText;
            captionXs[1] = leftMiddle;
            captionTitles[1] = light;
            captionValues[1] = lightText;
            captionXs[2] = getWidth() - getPaddingRight();
            captionTitles[2] = deep;
            captionValues[2] = deepText;
        }
        layoutRunning = false;
        postInvalidate();
    }

    public void setShowCaptions(boolean showCaptions) {
        this.showCaptions = showCaptions;
    }

    private String formatDuration(long duration, String formatString) {
        // Whole minutes first, then split into hours and the remainder. Example: 5,400,000 ms is
        // 90 minutes, which "%dh%dm" turns into 1h30m.
        int minutes = (int) (duration / 1000 / 60);
        int hours = minutes / 60;
        minutes -= hours * 60;
        return String.format(formatString, hours, minutes);
    }

    /**
     * a colored rectangle representing one trace entry
     */
    private static class SleepSegment {
        Rect bounds;
        int color;

        public SleepSegment(int color, int left, int top, int right, int bottom) {
            this.bounds = new Rect(left, top, right, bottom);
            this.color = color;
        }
    }
}
