/*
 * Base for orientation-specific track geometry. layout turns the view size into a thickness, a cap
 * radius, a usable length and the two track end points. The *At methods map a progress length to
 * line endpoints. The subclasses overwrite and return one reused PointF field per method, so a
 * result holds only until that method runs again.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class TrackRenderer{
	protected int length,radius;
	protected float thickness;
	/**
	 * Both subclass layouts replace these objects, so references taken earlier through the getters
	 * keep the old coordinates.
	 */
	protected PointF trackStart = new PointF();
	protected PointF trackEnd = new PointF();
	protected PointF progressStart = new PointF();
	protected PointF indicatorPoint = new PointF();
	protected PointF progressEnd = new PointF();
	protected PointF secondaryPoint = new PointF();
	protected PointF tailPoint = new PointF();
	protected PointF endPoint = new PointF();
	
	public abstract void layout(int w,int h,int oldw,int oldh);
	public abstract Bitmap createBitmap();
	
	public float getThickness()
	{
		return thickness;
	}
	
	public float toLength(float progress){
		// Maps 0..1 to pixels including one cap radius. With length 180 and radius 10, progress
		// 0.5 gives 95 and progress 1 gives 190, the far end point.
		return (length+radius) * progress;
	}
	
	public PointF getTrackStart() { return trackStart; }
	public PointF getTrackEnd() { return trackEnd; }
	
	public abstract PointF progressStartAt(float progressLength);
	public abstract PointF indicatorAt(float progressLength);
	public abstract PointF progressEndAt(float progressLength);
	public abstract PointF secondaryAt(float secondaryLength);
	public abstract PointF tailAt(float trackLength);
	public abstract PointF endPointAt(float trackLength);
	public abstract BitmapShader drawGradient(Canvas canvas,Paint paint,Bitmap bm,int[] colors, float[] stops);
}
