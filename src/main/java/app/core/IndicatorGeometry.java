/*
 * Holds the geometry of a progress indicator marker: an apex point, two base points and a center.
 * Subclasses read the stroke width, gap, direction and height settings here when setSize and
 * updatePoints recompute those points.
 */
package app.core;

import android.graphics.PointF;

public abstract class IndicatorGeometry
{
    /**
     * The getters return these instances themselves, not copies, so holders see the values from
     * later updatePoints calls.
     */
    protected PointF startPoint = new PointF();
    protected PointF bottomPoint = new PointF();
    protected PointF topPoint = new PointF();
    protected PointF center = new PointF();
    protected int strokeWidth;
    protected int gap;
    protected int direction;
    protected int height;
 
    public PointF getStartPoint()
    {
    	return startPoint;
    }
    public PointF getBottomPoint()
    {
    	return bottomPoint;
    }
    public PointF getTopPoint()
    {
    	return topPoint;
    }
    
    public int getGap()
    {
    	return gap;
    }
    public void setGap(int gap)
    {
    	this.gap = gap;
    }
    
    public int getStrokeWidth()
    {
    	return strokeWidth;
    }
    public void setStrokeWidth(int width)
    {
    	this.strokeWidth = width;
    }
    public void setDirection(int direction)
    {
    	this.direction = direction;
    }
    public abstract void setSize(int w,int h);
    public abstract void updatePoints(float progress);
  
}
