/*
 * Presents a two-thumb range picker whose thumb positions are held as doubles from 0 to 1 between
 * an absolute minimum and maximum fixed at construction. Values are turned to and from T by a
 * NumberType chosen from the minimum's class. A touch picks the thumb under the down point, onDrag
 * moves it as the pointer moves, and the listener gets the values. The setters keep the minimum
 * thumb no greater than the maximum and invalidate, so onDraw repaints. onDraw maps the positions
 * to x pixels inside a padding of one thumb radius on each side.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.math.BigDecimal;

/**
 * A seek bar with two thumbs that select a range between an absolute minimum and maximum. Values
 * are kept normalized (0 to 1) internally; subclasses may change how a drag moves the thumbs.
 *
 * @param <T> the number type of the values
 */
public class RangeSeekBase<T extends Number> extends View {

    /**
     * Told about the selected values after each change by the user: while dragging when
     * setNotifyWhileDragging(true) was called, otherwise when the thumb is let go.
     */
    public interface OnRangeSeekBarChangeListener {
        /**
         * The values arrive as T boxed to Object, and the bar is passed as a raw type.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBase bar, Object minValue, Object maxValue);
    }

    protected enum Thumb {
        MIN, MAX
    }

    /**
     * The number type of the bar's values, so normalized values can be turned back into T.
     */
    protected enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Matched by class, in a fixed order; any other Number subclass throws
         * IllegalArgumentException.
         */
        public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        /**
         * Integer types truncate toward zero, so 3.9 becomes 3 as INTEGER. Narrow types follow
         * Java's narrowing, so 200.0 as BYTE becomes -56.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return Long.valueOf((long) value);
                case DOUBLE:
                    return value;
                case INTEGER:
                    return Integer.valueOf((int) value);
                case FLOAT:
                    return Float.valueOf((float) value);
                case SHORT:
                    return Short.valueOf((short) value);
                case BYTE:
                    return Byte.valueOf((byte) value);
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(value);
            }
            // Reached by none of the seven constants; it is there because the compiler does not
            // treat the switch as covering every case.
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    /**
     * Marks that no pointer is tracked. The onTouchEvent code stores a pointer id from
     * getPointerId in pointerIndex and looks it up with findPointerIndex on each event.
     */
    private static final int INVALID_POINTER_ID = 255;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private final float padding;
    private final int rangeColor;
    private final int lineColor = Color.GRAY;
    private final int scaledTouchSlop;

    protected final T absoluteMinValue;
    protected final T absoluteMaxValue;
    protected final NumberType numberType;
    /**
     * Double copies of the limits, used in all of the conversion arithmetic.
     */
    protected final double absoluteMinValuePrim;
    protected final double absoluteMaxValuePrim;
    /**
     * Both thumbs start at the ends, so the whole range is selected.
     */
    protected double normalizedMinValue = 0d;
    protected double normalizedMaxValue = 1d;
    /**
     * Null while no thumb is held; onDrag and drawing check it.
     */
    protected Thumb pressedThumb = null;
    protected int pointerIndex = INVALID_POINTER_ID;

    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener listener;
    private float downMotionX;
    private boolean isDragging;

    public RangeSeekBase(T absoluteMinValue, T absoluteMaxValue, Context context) throws IllegalArgumentException {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMinValuePrim = absoluteMinValue.doubleValue();
        this.absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        // Only the minimum's class decides the number type; every value handed out is converted to
        // it.
        this.numberType = NumberType.fromNumber(absoluteMinValue);

        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        padding = thumbRadius;
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        rangeColor = attrs.getColor(0, Color.BLUE);
        attrs.recycle();
        // How far the pointer may move before a press counts as a drag.
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * An empty range (minimum equals maximum) leaves the thumbs at the ends.
     */
    public void setSelectedMinValue(T value) {
        // A zero span would divide by zero when converting, so the minimum thumb is put at the
        // start instead.
        if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    public void setSelectedMaxValue(T value) {
        if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Clamped to 0..1 and to at most the maximum thumb.
     */
    public void setNormalizedMinValue(double value) {
        // The value is first limited to the maximum thumb, then to 0..1. For example, 0.7 with the
        // maximum thumb at 0.5 gives 0.5, and -0.2 gives 0.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    /**
     * Clamped to 0..1 and to at least the minimum thumb.
     */
    public void setNormalizedMaxValue(double value) {
        // Mirror of the minimum: 0.2 with the minimum thumb at 0.4 gives 0.4, and 1.3 gives 1.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    @SuppressWarnings("unchecked")
    protected T normalizedToValue(double normalized) {
        // A linear map back to a value. With limits 10 and 50 as Integer, 0.25 gives 10 + 0.25 *
        // 40 = 20.
        return (T) numberType.toNumber(absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
    }

    protected double valueToNormalized(T value) {
        if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
            return 0d;
        }
        // For example, 30 in 10..50 gives 0.5. Values outside the limits give numbers outside
        // 0..1, which the normalized setters then clamp.
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    protected float normalizedToScreen(double normalized) {
        // With width 300 and padding 24 (density 2), 0.5 maps to 24 + 0.5 * 252 = 150.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    protected double screenToNormalized(float screenCoord) {
        int width = getWidth();
        // A view with no room between the paddings, including one not yet laid out with width 0,
        // maps every x to 0.
        if (width <= 2 * padding) {
            return 0d;
        }
        // The inverse of normalizedToScreen: x 150 on that same view gives (150 - 24) / 252 = 0.5,
        // and x beyond the track is clamped to 0 or 1.
        double result = (screenCoord - padding) / (width - 2 * padding);
        return Math.min(1d, Math.max(0d, result));
    }

    /**
     * Moves the pressed thumb to the pointer's position.
     */
    protected void onDrag(MotionEvent event) {
        // The tracked pointer can be missing from an event, in which case the index is negative
        // and nothing moves.
        final int index = event.findPointerIndex(pointerIndex);
        if (index < 0) {
            return;
        }
        final float x = event.getX(index);
        // With no thumb held, neither value changes.
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // ACTION_MASK removes the pointer-index bits. Secondary pointer down and up events land in
        // default and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The last pointer in the event is the one tracked for this gesture.
                pointerIndex = event.getPointerId(event.getPointerCount() - 1);
                downMotionX = event.getX(event.findPointerIndex(pointerIndex));
                pressedThumb = evalPressedThumb(downMotionX);
                // A touch outside both thumbs is not taken.
                if (pressedThumb == null) {
                    // pressedThumb stays null here, so later moves of this gesture change nothing.
                    return super.onTouchEvent(event);
                }
                // A taken touch starts dragging at once, so the thumb jumps to the touch x even
                // before any move.
                setPressed(true);
                invalidate();
                isDragging = true;
                onDrag(event);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        onDrag(event);
                    } else if (Math.abs(event.getX(event.findPointerIndex(pointerIndex)) - downMotionX) > scaledTouchSlop) {
                        setPressed(true);
                        isDragging = true;
                        onDrag(event);
                    }
                    // Sends the values on every move while a thumb is held, even when they did not
                    // change.
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // The pointer's last position is applied before the drag ends.
                    onDrag(event);
                    isDragging = false;
                    setPressed(false);
                }
                pressedThumb = null;
                invalidate();
                // Up or cancel always reports the values, even after a touch that held no thumb.
                notifyListener();
                break;
            default:
                break;
        }
        // Every event is consumed except the untaken down, which goes to the default View
        // handling.
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * The thumb under the touch, the one nearer to it when both are; null when neither is.
     */
    private Thumb evalPressedThumb(float touchX) {
        // A thumb counts as hit when the touch is within one thumb radius of its centre along x; y
        // is not checked.
        boolean minThumbPressed = Math.abs(touchX - normalizedToScreen(normalizedMinValue)) <= thumbRadius;
        boolean maxThumbPressed = Math.abs(touchX - normalizedToScreen(normalizedMaxValue)) <= thumbRadius;
        // For example, on a 300 wide view with both thumbs near 0.9, a touch at x 250 takes the
        // minimum thumb.
        if (minThumbPressed && maxThumbPressed) {
            // Overlapping thumbs in the right half can only move left, so the minimum is taken;
            // in the left half, the maximum.
            return touchX / getWidth() > 0.5f ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        }
        return null;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given size is used for an exact or at-most spec, and 200 px when the width is
        // unspecified.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        // The height is the thumb's diameter, 48 px at density 2, reduced to a smaller limit when
        // one is given.
        int height = (int) (2 * thumbRadius);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        // The grey line covers the whole track between the paddings; the accent part is drawn over
        // it afterwards.
        canvas.drawRect(padding, centerY - lineHeight / 2, getWidth() - padding, centerY + lineHeight / 2, paint);

        paint.setColor(rangeColor);
        // The selected part runs between the two thumb centres.
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        // The held thumb is drawn at full radius.
        drawThumb(canvas, minX, centerY, Thumb.MIN.equals(pressedThumb));
        drawThumb(canvas, maxX, centerY, Thumb.MAX.equals(pressedThumb));
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        // Both thumbs share the accent color with the selected part.
        paint.setColor(rangeColor);
        // A pressed thumb is drawn full size, a resting one a little smaller.
        canvas.drawCircle(x, y, pressed ? thumbRadius : thumbRadius * 0.8f, paint);
    }
}
