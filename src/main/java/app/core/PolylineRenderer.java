package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.ColorInt;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.projection.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer of coordinates into a polyline bitmap.
 *
 * @param width width in pixels of returned coordinates render
 * @param height height in pixels of returned coordinates render
 * @param strokeWidth width in pixels of line stroke
 * @param color color of polyline stroke
 */
public final class PolylineRenderer {

    private final int width;
    private final int height;

    private final SphericalMercatorProjection projection;
    private final Paint paint;

    public PolylineRenderer(int width, int height, float strokeWidth, int color) {
        this.width = width;
        this.height = height;
        // World width 1 makes projected x and y fractions of the world, so all later scaling is in
        // pixels.
        this.projection = new SphericalMercatorProjection(1);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(color);
    }

    /**
     * Affects only later renders.
     */
    public final void setColor(@ColorInt int color) {
        this.paint.setColor(color);
    }

    /**
     * Returns {@code null} when nothing can be drawn, for example for an empty list of coordinates.
     */
    public final Bitmap renderToBitmap(List<LatLng> coordinates) {
        Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");

        // body variables
        PointF topLeft = new PointF(-1, -1);
        PointF extremes = new PointF(-1, -1);
        ArrayList<PointF> points = new ArrayList<>();

        // First step: project coordinates and find the top left corner
        for (LatLng latLng : coordinates) {
            Point netPoint = this.projection.toPoint(latLng);
            PointF point = new PointF((float) netPoint.x, (float) netPoint.y);
            // -1 means "not set yet"; the first point seeds each minimum.
            topLeft.x = topLeft.x == -1 ? point.x : Math.min(topLeft.x, point.x);
            topLeft.y = topLeft.y == -1 ? point.y : Math.min(topLeft.y, point.y);
            points.add(point);
        }

        // second step, normalize those points against axis center defined by top left corners
        for (PointF point : points) {
            point.x -= topLeft.x;
            point.y -= topLeft.y;
            extremes.x = extremes.x == -1 ? point.x : Math.max(extremes.x, point.x);
            extremes.y = extremes.y == -1 ? point.y : Math.max(extremes.y, point.y);
        }

        // decide which will be scale facor used for width and height
        float widthToUse = this.width - this.paint.getStrokeWidth();
        float heightToUse = this.height - this.paint.getStrokeWidth();
        // The stroke width is subtracted so half a stroke on each side still fits, and the smaller
        // scale keeps the aspect ratio. With width 200, height 100, stroke 8 and extremes 0.02 ×
        // 0.01, the scales are 9600 and 9200, so 9200 is used.
        float scaleWidth = widthToUse / extremes.x;
        float scaleHeight = heightToUse / extremes.y;
        float scale = Math.min(scaleWidth, scaleHeight);

        // padding that centers the scaled drawing
        float paddingLeft = (this.width - (extremes.x * scale)) / 2;
        float paddingBottom = (this.height - (extremes.y * scale)) / 2;

        final Path path = new Path();

        // now (reusing variables) scale the points and find their bounds
        topLeft.x = FloatBounds.Companion.getMax();
        topLeft.y = FloatBounds.Companion.getMax();
        extremes.x = FloatBounds.Companion.getMin();
        extremes.y = FloatBounds.Companion.getMin();

        int idx = 0;
        for (Object item : points) {
            PointF point = (PointF) item;

            float x = paddingLeft + (point.x * scale);
            // y is inverted here and mirrored back by the canvas flip below, so the drawing keeps
            // the projection's orientation.
            float y = this.height - paddingBottom - (point.y * scale);
            topLeft.x = Math.min(topLeft.x, x);
            topLeft.y = Math.min(topLeft.y, y);

            extremes.x = Math.max(extremes.x, x);
            extremes.y = Math.max(extremes.y, y);

            points.set(idx, new PointF(x, y));
            idx++;
        }

        idx = 0;
        for (Object item : points) {
            int index = idx++;
            PointF point = ((PointF) item);
            // Shifts points so the smallest x and y land at strokeWidth, leaving a stroke-wide
            // margin.
            point.x -= topLeft.x - this.paint.getStrokeWidth();
            point.y -= topLeft.y - this.paint.getStrokeWidth();

            if (index == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }

        // bounding box is now extremes - top left + strokeWidth *2 (two margins)
        int bitmapWidth = (int) (extremes.x - topLeft.x + 2 * this.paint.getStrokeWidth());
        int bitmapHeight = (int) (extremes.y - topLeft.y + 2 * this.paint.getStrokeWidth());

        // A zero or negative size gives null instead of a createBitmap exception.
        Bitmap bitmap = bitmapWidth > 0 && bitmapHeight > 0
                ? Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                : null;

        if (bitmap != null) {
            Canvas c = new Canvas(bitmap);
            c.save();
            // Mirrors vertically around the center, undoing the y inversion made while scaling.
            c.scale(1F, -1F, c.getWidth() / 2, c.getHeight() / 2);
            c.drawPath(path, this.paint);
            c.restore();
        }

        return bitmap;
    }

    // Default-argument constructor: bit 4 of the mask defaults the stroke width, bit 8 the color
    public PolylineRenderer(int width, int height, float strokeWidth, int color, int mask, DefaultConstructorMarker marker) {
        // -1 as a color int is opaque white.
        this(width, height, (mask & 4) != 0 ? 8.0F : strokeWidth, (mask & 8) != 0 ? -1 : color);
    }
}
