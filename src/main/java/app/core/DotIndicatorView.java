/*
 * Draws a row of evenly spaced accent-colored dots with a highlight that swells and travels along
 * the row while the looping animator runs. Each animator frame is split into a whole dot position
 * and a fraction, both stored before a redraw is scheduled. onDraw turns them into sizes for two
 * neighbouring dots, and detaching from the window cancels the animation.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dradatro.android.me.lite.R;

public class DotIndicatorView extends View {
	private Paint paint;
	private int dotCount = 5;
	private int position = -1;
	private float offset = 0.0f;
	private float minRadius = 6;
	private float maxRadius = 12;
	private final ValueAnimator animator;

	public DotIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public DotIndicatorView(Context context, AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
		Resources res = getResources();
		minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				minRadius, res.getDisplayMetrics());
		maxRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				maxRadius, res.getDisplayMetrics());
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(ContextCompat.getColor(context, R.color.accent));

		// Runs from 0 to dotCount + 1 and back, so the highlight passes the last dot before
		// reversing; with 5 dots a frame value of 2.3 gives position 2 and offset 0.3.
		this.animator = ValueAnimator.ofFloat(0, dotCount + 1);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(1200);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				setCurrentPosition((int) value, value - (int) value);
			}
		});
	}
	public void startAnimation() {
		animator.start();
	}
	public void stopAnimation() {
		animator.cancel();
	}
	public void setCurrentPosition(int position, float interpolation) {
		this.position = position;
		this.offset = interpolation;
		ViewCompat.postInvalidateOnAnimation(this);
	}
	public void setColor(int color) {
		this.paint.setColor(color);
	}
	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.dotCount == 0) return;
		float spacing = getWidth() / (float) (this.dotCount + 1);
		for (int i = 0; i < this.dotCount; i++) {
			float radius;
			// Example with offset 0.3 at position 2 and sizes 6dp and 12dp: dot 1 gets 6 + 6 × 0.7
			// = 10.2dp and dot 2 gets 6 + 6 × 0.3 = 7.8dp, so size moves to the next dot as the
			// fraction grows.
			if (i + 1 == this.position) {
				radius = this.minRadius + (this.maxRadius - this.minRadius)
						* (1 - this.offset);
			} else if (i == this.position) {
				radius = this.minRadius
						+ (this.maxRadius - this.minRadius) * this.offset;
			} else {
				radius = this.minRadius;
			}
			// The size is halved here, so minRadius and maxRadius act as diameters; position -1
			// before the first frame leaves every dot at the minimum.
			canvas.drawCircle((i + 1) * spacing, getHeight() / 2, radius / 2, this.paint);
		}
	}
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.animator.cancel();
	}
}
