/*
 * Draws a rounded label bubble with a small arrow pointing at a spot on a host View. showBubble
 * measures the text, sizes the bubble and keeps it inside the view's edges, then animates the
 * bubble's left, right and bottom edges through the getter and setter pairs, while a companion
 * animator calls updatePath each frame to rebuild the rectangle, text position and arrow. A scale
 * animator grows the bubble in through animateIn or shrinks it out through hideBubble, and the end
 * of a hide clears shown and the remembered position. The host must call draw(canvas) from its own
 * drawing, and draw paints nothing while shown is false.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

public class BubbleTooltip {
	private View view;

	/**
	 * A value of -1 means no position is remembered; hideBubble resets both to -1 once the shrink
	 * finishes, so the next showBubble is never skipped.
	 */
	private float lastX = -1;
	private float lastY = -1;

	private String text = new String();

	private float bubbleWidth = 0;
	/**
	 * The height is fixed, while the width is recomputed from the text on every showBubble; all
	 * sizes here are in dp until the constructor converts them.
	 */
	private float bubbleHeight = 32;

	private float horizontalPadding = 12;
	private float cornerRadius = 3;
	private float verticalOffset = 16;
	private float edgeMargin = 2;

	private float textSize = 14;

	private float arrowWidth = 8;
	private float arrowHeight = 4;

	private Paint bubblePaint;
	private TextPaint textPaint;

	private RectF bubbleRect;
	private Path arrowPath;
	private Rect textBounds;
	private float textCenterX;
	private float textBaselineY;

	/**
	 * These flags pick the arrow shape in updatePath and the scale pivot in draw, and showBubble
	 * never sets both.
	 */
	private boolean alignedLeft = false;
	private boolean alignedRight = false;

	/**
	 * These are the animated edges, written by ObjectAnimator through the setters; bubbleRect is
	 * derived from them in updatePath.
	 */
	private float bubbleLeft;
	private float bubbleRight;
	private float bubbleBottom;

	/**
	 * Starts at 0 so the first animateIn grows the bubble from nothing.
	 */
	private float scale = 0;

	/**
	 * While hiding is true, the shrink started by hideBubble runs until animateIn clears it.
	 */
	private boolean shown = false;
	private boolean hiding = false;

	private ValueAnimator leftAnimator;
	private ValueAnimator rightAnimator;
	private ValueAnimator bottomAnimator;
	private ValueAnimator pathAnimator;
	private ValueAnimator scaleAnimator;

	public BubbleTooltip(View view) {
		this.view = view;

		Resources res = view.getContext().getResources();
		// Converts each dp value to pixels; for example, at a density of 2, bubbleHeight 32
		// becomes 64 px.
		bubbleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bubbleWidth, res.getDisplayMetrics());
		bubbleHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bubbleHeight, res.getDisplayMetrics());
		horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, res.getDisplayMetrics());
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, res.getDisplayMetrics());
		verticalOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalOffset, res.getDisplayMetrics());
		edgeMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeMargin, res.getDisplayMetrics());
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, res.getDisplayMetrics());
		arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arrowWidth, res.getDisplayMetrics());
		arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, arrowHeight, res.getDisplayMetrics());

		bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bubblePaint.setStyle(Paint.Style.FILL);
		bubblePaint.setColor(0xFF37474F);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		if (VersionUtils.isLollipopOrHigher())
			textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		textPaint.setTextSize(textSize);
		// With CENTER alignment, textCenterX marks the middle of the drawn text rather than its
		// left edge.
		textPaint.setTextAlign(Paint.Align.CENTER);

		bubbleRect = new RectF();
		arrowPath = new Path();
		textBounds = new Rect();
	}

	public void showBubble(String text, float centerX, float arrowY) {
		// nothing to do if the position is unchanged
		if (!hiding && lastX == centerX && lastY == arrowY)
			return;

		lastX = centerX;
		lastY = arrowY;

		// Center and show bubble
		alignedLeft = false;
		alignedRight = false;

		this.text = text;
		// textBounds is kept for updatePath to centre the baseline vertically.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		float textWidth = textPaint.measureText(text);
		// For example, 50 px of text with 24 px of padding gives a 98 px bubble.
		bubbleWidth = textWidth + 2 * horizontalPadding;

		float minX = edgeMargin;
		float maxX = view.getWidth() - edgeMargin;

		float left = centerX - bubbleWidth / 2;
		float right = left + bubbleWidth;
		// In a 300 px view with a 4 px margin, centerX 20 gives left -29, so the bubble spans
		// 20..118 and hangs right; centerX 280 gives right 329, so it spans 182..280; if both
		// edges overflow, left alignment wins.
		if (left <= minX) {
			left = centerX;
			right = centerX + bubbleWidth;
			alignedLeft = true;
		} else if (right >= maxX) {
			left = centerX - bubbleWidth;
			right = centerX;
			alignedRight = true;
		}

		// This value becomes the bubble's bottom edge, verticalOffset above arrowY, which leaves
		// room for the arrow below it.
		float top = arrowY - verticalOffset;

		// Captured before animateIn can set shown, so it reflects whether the bubble was visible
		// before this call.
		boolean prevShown = shown;

		// end() jumps earlier slides to their final values, so the new single-value animators
		// start from settled edges read through the getters.
		endAnimator(leftAnimator);
		endAnimator(rightAnimator);
		endAnimator(bottomAnimator);
		endAnimator(pathAnimator);

		// The property names resolve to setBubbleRectLeft and the matching methods, so renaming
		// those methods breaks the animation.
		leftAnimator = ObjectAnimator.ofFloat(this, "bubbleRectLeft", left);
		rightAnimator = ObjectAnimator.ofFloat(this, "bubbleRectRight", right);
		bottomAnimator = ObjectAnimator.ofFloat(this, "bubbleRectBottom", top);
		// Its value is unused; it only calls updatePath on each frame of the set.
		pathAnimator = ValueAnimator.ofFloat(0, 1);

		pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				updatePath();
			}
		});
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(leftAnimator, rightAnimator, bottomAnimator, pathAnimator);
		// A zero duration places a newly shown bubble at once before it scales in, and an already
		// visible bubble slides over 100 ms.
		animSet.setDuration(prevShown ? 100 : 0);
		animSet.setInterpolator(Interpolators.getInterpolator());
		animSet.start();

		// Scales in when the bubble is new or is currently shrinking away.
		if (!shown || hiding) {
			animateIn();
		}
	}

	public void hideBubble() {
		hiding = true;
		cancelAnimator(scaleAnimator);
		scaleAnimator = ObjectAnimator.ofFloat(this, "bubbleScale", 0);
		scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				invalidateBubble();
			}
		});
		// onAnimationEnd also fires after a cancel, for example when animateIn interrupts the
		// hide; the flag keeps that case from clearing shown.
		scaleAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (canceled)
					return;
				shown = false;
				lastX = -1;
				lastY = -1;
			}
		});
		scaleAnimator.setDuration(200);
		scaleAnimator.setInterpolator(Interpolators.getInterpolator());
		scaleAnimator.start();
	}

	public void updatePath() {
		bubbleRect.set(bubbleLeft, bubbleBottom - bubbleHeight, bubbleRight, bubbleBottom);
		textCenterX = bubbleRect.centerX();
		// textBounds.top is negative above the baseline; for a top of 100, a height of 64 and
		// bounds with top -20 and height 22, the baseline is 100+32+20-11 = 141.
		textBaselineY = bubbleRect.top + bubbleHeight / 2 - textBounds.top - textBounds.height() / 2f;

		arrowPath.reset();

		// At an edge, the triangle starts cornerRadius above the bottom to cover the rounded
		// corner, and its tip drops straight down from that edge.
		if (alignedLeft) {
			// arrow start bottom left
			arrowPath.moveTo(bubbleRect.left, bubbleRect.bottom - cornerRadius);
			// arrow end
			arrowPath.lineTo(bubbleRect.left + arrowWidth, bubbleRect.bottom - cornerRadius);
			// arrow bottom point
			arrowPath.lineTo(bubbleRect.left, bubbleRect.bottom + arrowHeight);
		} else if (alignedRight) {
			// arrow start bottom right
			arrowPath.moveTo(bubbleRect.right, bubbleRect.bottom - cornerRadius);
			// arrow end
			arrowPath.lineTo(bubbleRect.right - arrowWidth, bubbleRect.bottom - cornerRadius);
			// arrow bottom point
			arrowPath.lineTo(bubbleRect.right, bubbleRect.bottom + arrowHeight);
		} else {
			// arrow start bottom left
			arrowPath.moveTo(bubbleRect.centerX() - arrowWidth / 2, bubbleRect.bottom);
			// arrow end bottom right
			arrowPath.lineTo(bubbleRect.centerX() + arrowWidth / 2, bubbleRect.bottom);
			// arrow bottom point
			arrowPath.lineTo(bubbleRect.centerX(), bubbleRect.bottom + arrowHeight);
		}

		arrowPath.close();

		invalidateBubble();
	}

	public void draw(Canvas canvas) {
		if (!shown)
			return;

		// The pivot is the arrow tip, so the bubble grows from and shrinks toward the point it
		// marks.
		float pivotX =
				alignedLeft ? bubbleRect.left :
						alignedRight ? bubbleRect.right :
								bubbleRect.centerX();
		float pivotY = bubbleRect.bottom + arrowHeight;

		// save and restore keep the scale from affecting whatever the host draws afterwards.
		canvas.save();
		canvas.scale(scale, scale, pivotX, pivotY);

		// Draw the bubble.
		canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bubblePaint);
		canvas.drawPath(arrowPath, bubblePaint);

		// Draw the label text.
		canvas.drawText(text, textCenterX, textBaselineY, textPaint);

		canvas.restore();
	}

	public float getBubbleRectLeft() {
		return bubbleLeft;
	}

	public void setBubbleRectLeft(float bubbleRectLeft) {
		this.bubbleLeft = bubbleRectLeft;
	}

	public float getBubbleRectRight() {
		return bubbleRight;
	}

	public void setBubbleRectRight(float bubbleRectRight) {
		this.bubbleRight = bubbleRectRight;
	}

	public float getBubbleRectBottom() {
		return bubbleBottom;
	}

	public void setBubbleRectBottom(float bubbleRectBottom) {
		this.bubbleBottom = bubbleRectBottom;
	}

	public float getBubbleScale() {
		return scale;
	}

	/**
	 * The setter does not invalidate; the scale animators' update listeners redraw instead.
	 */
	public void setBubbleScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Setting shown first lets draw paint from the first frame of the grow.
	 */
	private void animateIn() {
		shown = true;
		hiding = false;

		cancelAnimator(scaleAnimator);
		scaleAnimator = ObjectAnimator.ofFloat(this, "bubbleScale", 1);
		scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				invalidateBubble();
			}
		});
		scaleAnimator.setDuration(200);
		scaleAnimator.setInterpolator(Interpolators.getInterpolator());
		scaleAnimator.start();
	}

	/**
	 * end() jumps to the final value, whereas cancel() below leaves the current value, so a
	 * reversed scale starts from the current size.
	 */
	private void endAnimator(Animator animator) {
		if (animator != null)
			animator.end();
	}

	private void cancelAnimator(Animator animator) {
		if (animator != null)
			animator.cancel();
	}

	private void invalidateBubble() {
		if (Build.VERSION.SDK_INT >= 21) {
			// The region covers the rectangle plus the arrow below it; on API levels under 21, the
			// whole view is redrawn.
			view.invalidate((int) bubbleRect.left, (int) bubbleRect.top, (int) bubbleRect.right, (int) (bubbleRect.bottom + arrowHeight));
		} else {
			view.invalidate();
		}
	}
}
