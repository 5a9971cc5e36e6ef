/*
 * Builds a round two-layer marker: a full-size outer oval with a smaller oval centred inside it.
 * Both layers are recoloured together from one base colour.
 */
package app.core;

import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class DualDotDrawable extends LayerDrawable
{
	private ShapeDrawable outerDot;
	private ShapeDrawable innerDot;
	private int currentColor = -1;

	public DualDotDrawable(ShapeDrawable[] shapes)
	{
		super(shapes);
		outerDot = shapes[0];
		innerDot = shapes[1];
	}

	public static DualDotDrawable createDualDot(final int width, final int maxWidth)
	{
		ShapeDrawable outerDot = new ShapeDrawable();
		outerDot.setShape(new OvalShape());
		outerDot.setIntrinsicHeight(width);
		outerDot.setIntrinsicWidth(width);

		ShapeDrawable innerDot = new ShapeDrawable();
		innerDot.setShape(new OvalShape());
		innerDot.setIntrinsicHeight(maxWidth);
		innerDot.setIntrinsicWidth(maxWidth);

		// The inner layer is centred by an equal inset on every side. For example, width 20 and
		// maxWidth 10 give an inset of 5.
		int inset = Math.round((width - maxWidth)  / 2f);
		DualDotDrawable drawable = new DualDotDrawable(new ShapeDrawable[]{outerDot, innerDot});
		drawable.setLayerInset(0, 0, 0, 0, 0);
		drawable.setLayerInset(1, inset, inset, inset, inset);
		return drawable;
	}

	public void setDotColor(int color)
	{
		// Skips the paint changes when this colour is already the one last applied.
		if (color == currentColor)
			return;

		currentColor = color;
		// The outer layer gets an HSV-scaled variant of the colour at alpha 94 of 255, about 37%
		// opaque. The inner layer uses the colour as given.
		outerDot.getPaint().setColor(ColorBlendUtils.scaleHsv(color, 1.25f, 1.0f));
		outerDot.getPaint().setAlpha(94);
		innerDot.getPaint().setColor(color);
	}
}
