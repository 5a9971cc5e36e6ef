/*
 * Places the marker apex at height × progress, with both base points one gap further out, gap/2
 * above and below. Direction 1 puts them on the positive x side; any other value puts them on the
 * negative side.
 */
package app.core;

import android.graphics.PointF;

public class LinearGeometry extends IndicatorGeometry{

	@Override
	public void updatePoints(float progress) 
	{
		float y = height * progress;
		int x1 = -strokeWidth,x2 = x1 - gap;
		if(direction == 1)
	    {
			x1 = gap + strokeWidth;
			x2 = x1 + gap;
	    }
		center = new PointF(x1,y);
		startPoint.set(center.x, center.y);
		bottomPoint.set(x2,center.y + gap / 2);
		topPoint.set(x2,center.y - gap / 2);
	}

	@Override
	public void setSize(int width, int height) 
	{
		this.height = height;	
	}
}
