package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ChartRenderer {
	/**
	 * Draws the chart contents onto the provided canvas
	 */
	public void draw(Canvas canvas, Paint axisPaint, Paint backgroundPaint, int left, int right, int top, int bottom, int xOffset, int yOffset);
	
	/**
	 * Sets the scale used when drawing
	 */
	public void setScale(float scaleX);
}
