/*
 * Renders a text view as an opaque rounded rectangle with the text punched out as transparent.
 * After each layout it paints the rectangle into an offscreen bitmap and erases the glyphs with a
 * CLEAR transfer mode, and onDraw only draws that bitmap. Click listeners are wrapped so they run
 * only while the view has text.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.me.lite.R;

/**
 * TextView that draws its text cut out of a rounded background.
 */
public class RoundedTextView extends AppCompatTextView {
    /**
     * White, anti-aliased fill for the rounded background.
     */
    private Paint paint;
    /**
     * Offscreen bitmap rebuilt on each layout; null until the first layout pass.
     */
    private Bitmap buffer;
    /**
     * Left and top stay 0; drawBuffer sets right and bottom to the drawable size.
     */
    private RectF rect = new RectF();
    private float cornerRadius;

    public RoundedTextView(Context context) {
        super(context);
        initPaint();
    }

    public RoundedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Clears the skip-draw flag so onDraw is called.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Corner radius comes from a dimension resource, converted to whole pixels.
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.btn_corner_radius);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The buffer is regenerated on every layout, so it reflects the size and text as of the
        // latest layout pass.
        drawBuffer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Does not call super, so the normal text rendering is replaced by the buffer. The buffer
        // is drawn at x 0 and shifted down by the top padding, because it excludes the vertical
        // padding.
        canvas.drawBitmap(buffer, 0, getPaddingTop(), null);
    }

    /**
     * Performs the bitmap generation.
     */
    private void drawBuffer() {
        // Width is the full measured width, while height drops the top and bottom padding; for
        // example, a measured height of 48 with 8 padding on each side gives a 32 pixel buffer. A
        // width or height of 0 makes createBitmap throw IllegalArgumentException.
        rect.right = getMeasuredWidth();
        rect.bottom = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        if (buffer != null) {
            // Frees the previous bitmap's pixel memory before a new one is allocated.
            buffer.recycle();
        }
        // init buffer
        buffer = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(buffer);
        // Use Porter Duff to mask the texts from the buffer
        final String text = getText().toString();
        // With empty text the new buffer stays fully transparent, so nothing shows.
        if (!TextUtils.isEmpty(text)) {
            // draw the rounded background first.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            // remove the text.
            TextPaint textPaint = getPaint();
            // CLEAR zeroes the pixels under the glyphs, leaving transparent letters in the white
            // shape.
            PorterDuffXfermode modeClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            // Transfer mode and alignment are set on the view's own TextPaint, so they stay on it
            // after this method returns.
            textPaint.setXfermode(modeClear);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Centers the text vertically: the baseline is half the height minus the mean of
            // descent and ascent. For example, height 40, ascent -30 and descent 10 give 20 + 10 =
            // 30.
            float yPos = (rect.height() / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2f);
            // Centered horizontally because of the CENTER alignment set above.
            canvas.drawText(text, rect.width() / 2f, yPos, textPaint);
        }
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        // Every listener, including null, is wrapped, so each click passes through dispatchClick.
        super.setOnClickListener(new TextViewClickListener(this, l));
    }

    final void dispatchClick(@Nullable OnClickListener l, View v) {
        // Clicks are dropped while the text is empty, which matches the blank buffer, or when no
        // listener was set.
        if (!TextUtils.isEmpty(getText()) && l != null) {
            l.onClick(v);
        }
    }
}
