/*
 * Draws ambient light trace points as a line over a session's time span. Points are grouped into
 * 30-minute columns, and each column's average becomes one vertex, from bottom (0) to top (255).
 * The path is built on the ThreadHelper handler thread and swapped into a volatile field, then
 * postInvalidate redraws it with a vertical gradient stroke. New data or a size change schedules a
 * rebuild.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.common.util.ThreadHelper;
import com.dradatro.android.me.contentProvider.trace.model.ambient.TracePoint;
import com.dradatro.android.me.contentProvider.trace.model.session.TraceSessionRecord;
import com.dradatro.android.me.util.BleSupportChecker;

import java.util.ArrayList;
import java.util.List;

public class AmbientLightTraceView extends View {

    /**
     * Gradient stops, applied from the top of the view (y = 0) down to its height in
     * onSizeChanged.
     */
    private static final int[] gradientColors = {-490983, -406743, -11902786};

    private Paint paint;

    private float strokeWidth;

    /**
     * Volatile because buildPath replaces it on the handler thread while onDraw reads it on the UI
     * thread.
     */
    private volatile Path path;

    private List<TracePoint> points;

    private TraceSessionRecord traceData;

    /**
     * Set while a path is being built; onDraw skips drawing and buildPath ignores overlapping
     * calls while it is true.
     */
    boolean building = false;

    public AmbientLightTraceView(Context context) {
        super(context);
        initPaint(context);
    }

    public AmbientLightTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public AmbientLightTraceView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // A 3dp stroke converted to pixels; it is also used as an inset on every side when placing
        // vertices.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new CornerPathEffect(13));
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn during a rebuild or when there are no points.
        if (!building && points != null && points.size() != 0)
            canvas.drawPath(path, paint);
    }

    public void setData(List<TracePoint> theData,
                        TraceSessionRecord theTraceData) {
        points = theData;
        traceData = theTraceData;
        scheduleRebuild();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the full height, so it must be recreated whenever the height changes.
        paint.setShader(new LinearGradient(0, 0, 0, h, gradientColors, null, Shader.TileMode.CLAMP));
        scheduleRebuild();
    }

    /**
     * Schedule the rebuild of the path and redraw the view afterwards.
     */
    public void scheduleRebuild() {
        // Building off the UI thread; postInvalidate, not invalidate, is needed to request the
        // redraw from that thread.
        ThreadHelper.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                buildPath();
                postInvalidate();
            }
        });
    }

    /**
     * Build the path
     */
    private void buildPath() {
        // Returns until the view has a width and data; onSizeChanged and setData each schedule
        // another attempt.
        if (getWidth() == 0 || points == null
                || building)// we cant build our layout now so we wait until everythings OK
            return;
        building = true;

        Path path = new Path();

        float totalWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 *
                strokeWidth;

        float pointHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 *
                strokeWidth;

        // Compared with DAY_IN_MILLIS below, so this duration is in milliseconds despite the
        // variable name.
        long minutes = traceData.getDuration(getContext());

        // If this activity is still running prevent it from shrinking to fit the current time
        long now = BleSupportChecker.getCurrentTime();

        // A session still running and shorter than a day is drawn on a 24-hour scale, so the line
        // does not rescale as time passes.
        if (traceData.startTime < now &&
                traceData.endTime > now &&
                minutes < DateUtils.DAY_IN_MILLIS) {
            minutes = DateUtils.DAY_IN_MILLIS; // track a minimum of 24 hours
        }

        // value for 30 minutes
        long timeStep = 30 * 60 * 1000;
        // For example, a 3-hour session gives 10,800,000 / 1,800,000 = 6 columns, and a running
        // session gives 48.
        int numColumns = (int) Math.ceil((double) minutes / timeStep);
        ArrayList<TracePoint>[] sublists = new ArrayList[numColumns];

        for (TracePoint p : points) {
            // Points before the start or past the last column are dropped.
            int index = (int) Math.floor((p.timestamp - traceData.startTime) / (double) timeStep);
            if (index >= 0 && index < sublists.length) {
                ArrayList<TracePoint> sublist = sublists[index];
                if (sublist == null) {
                    sublist = new ArrayList<TracePoint>();
                    sublists[index] = sublist;
                }
                sublist.add(p);
            }
        }
        boolean first = true;
        float x = 0;
        float y = 0;
        int i;
        for (i = 0; i < sublists.length; i++) {
            List<TracePoint> list = sublists[i];
            if (list == null)
                continue;

            // Columns with no points are skipped, so the line joins the neighbouring averages
            // directly.
            float value = averageOf(list);
            x = getPaddingLeft() + strokeWidth + i * totalWidth / sublists.length;
            // A value of 255 reaches the top inset and 0 reaches the bottom inset.
            y = getPaddingTop() + pointHeight + strokeWidth - value * pointHeight / 255f;
            if (first == true) {
                // A first vertex in column 0 starts at the left edge, and a vertex in the last
                // column ends at the right edge, so the line spans the full width.
                if (i == 0)
                    x = 0;
                first = false;
                path.moveTo(x, y);
            } else {
                if (i == sublists.length - 1)
                    x = getWidth();
                path.lineTo(x, y);
            }
        }
        // After the loop i equals the column count, so this adds two tiny segments after the last
        // vertex whenever there is at least one column.
        if (i > 0) {
            path.lineTo(x + 0.01f, y);
            path.lineTo(x + 0.02f, y);
        }
        // The finished path replaces the drawn one in a single assignment.
        this.path = path;
        building = false;
    }

    /**
     * Get the average value of a list of TracePoints
     */
    private float averageOf(List<TracePoint> points) {
        float sum = 0;
        int i = 0;
        for (; i < points.size(); i++) {
            sum += points.get(i).value;
        }
        // Divides by the count; lists exist only once a point was added, so the count is at least
        // 1.
        return sum / i;
    }

}
