package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A weekday of an alarm's repeat row: the day's short name in a circle, filled while the day is on
 * (selected), outlined while it is off. A disabled toggle is drawn faded.
 */
public class DayToggleView extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int onColor;
    private int offTextColor;

    public DayToggleView(Context context) {
        this(context, null);
    }

    public DayToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        TypedValue value = new TypedValue();
        onColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) ? value.data : Color.DKGRAY;
        offTextColor = getCurrentTextColor();
        circlePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    /** Whether the day is on. */
    public boolean isOn() {
        return isSelected();
    }

    /** Switches the day on or off. */
    public void toggle() {
        setSelected(!isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? Color.WHITE : offTextColor);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = (Math.min(getWidth(), getHeight()) - circlePaint.getStrokeWidth()) / 2f;
        circlePaint.setColor(onColor);
        circlePaint.setStyle(isSelected() ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
