/*
 * setViewPager registers the view as a page listener and takes the current page. The number of
 * dots comes from the pager's adapter at each measure and draw, and is 0 when there is no pager or
 * adapter. onMeasure sizes one row of dots, onDraw centres that row, and onPageSelected moves the
 * highlight to the new page.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager. The current page's dot is drawn in that page's
 * colour (setColors), the others in the same colour, faded.
 */
public class TourIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * 0x66 is 102 of 255, about 40% opacity, for the dots of pages other than the current one.
     */
    private static final int FADED_ALPHA = 0x66;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    /**
     * Empty until setColors is called; colorOf then gives white.
     */
    private int[] colors = new int[0];
    private int currentPage;

    public TourIndicator(Context context) {
        this(context, null);
    }

    public TourIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 4dp and 12dp between dot centres, converted to pixels with the screen density.
        radius = 4f * density;
        spacing = 12f * density;
    }

    public void setViewPager(ViewPager pager) {
        // The old pager loses this listener, so it no longer changes currentPage here.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    /** One colour per page, in page order. */
    public void setColors(int[] colors) {
        this.colors = colors != null ? colors : new int[0];
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    private int colorOf(int page) {
        if (colors.length == 0) {
            return Color.WHITE;
        }
        // Pages past the end of the array reuse the last colour, e.g. with 3 colours page 5 uses
        // colors[2].
        return colors[Math.min(page, colors.length - 1)];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example at density 1 with 4 pages: 3 × 12 + 2 × 4 = 44 px plus padding. With no pages
        // the width is only the padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * spacing + 2 * radius : 0));
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = (count - 1) * spacing;
        // rowWidth runs from the first dot's centre to the last's, so startX is the first centre
        // and the row sits in the middle of the view.
        float startX = (getWidth() - rowWidth) / 2f;
        float centerY = getHeight() / 2f;
        int color = colorOf(currentPage);
        for (int i = 0; i < count; i++) {
            // setColor also resets the alpha, so the fade given to one dot does not carry over to
            // the next.
            paint.setColor(color);
            if (i != currentPage) {
                paint.setAlpha(FADED_ALPHA);
            }
            canvas.drawCircle(startX + i * spacing, centerY, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Both steps are needed: requestLayout remeasures the view and invalidate redraws it with
        // the new current dot and colour.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
