/*
 * Lays out a bottom-to-top track and maps progress lengths to points on it, measured upward from
 * the bottom end. It also paints gradient stops into a one-pixel-wide bitmap from bottom to top
 * and wraps that bitmap in a clamped shader.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;

public class VerticalTrackRenderer extends TrackRenderer{
	@Override
	public void layout(int w, int h, int oldw, int oldh) 
	{ 
	    thickness = w;
		radius = w / 2;
		length = h - (radius + radius);
		// For w=20 and h=200: radius 10, length 180, start (10,190) at the bottom, end (10,10) at
		// the top, and round caps reaching y 200 and 0.
		trackStart = new PointF(radius, length + radius);
		trackEnd = new PointF(radius, radius);
	}
	@Override
	public PointF progressStartAt(float progressLength) 
	{
		progressStart.set(trackStart.x,trackStart.y);
		return progressStart; 
	}
	
	@Override
	public PointF indicatorAt(float progressLength) 
	{
		// Counts upward from the bottom cap edge and clamps to the start. Length 95 gives y=105,
		// 190 gives y=10, and 0 gives 200, clamped to 190. toLength is not overridden here, so
		// this min does that clamping.
		float y = Math.min(trackStart.y + radius - progressLength, trackStart.y);
		indicatorPoint.set(trackEnd.x, y);
		return indicatorPoint; 
	}
	
	@Override
	public PointF progressEndAt(float progressLength) 
	{
	    progressEnd.set(progressStart.x, progressStart.y);
	    return  progressEnd; 
	}
	
	@Override
	public PointF secondaryAt(float secondaryLength) 
	{
		secondaryPoint.set(trackEnd.x,secondaryLength);
		return  secondaryPoint; 
	}
	
	@Override
	public PointF tailAt(float progressLength) 
	{
		// Uses the same formula as indicatorAt, so the remaining track begins exactly where the
		// primary line ends.
		float y = Math.min(trackStart.y + radius - progressLength, trackStart.y);
		tailPoint.set(trackStart.x, y);
		return  tailPoint; 
	}
	
	@Override
	public PointF endPointAt(float progresLength) 
	{
		endPoint.set(trackEnd.x, trackEnd.y);
		return endPoint;
	}
	@Override
	public Bitmap createBitmap() {
		return Bitmap.createBitmap(1,length, Bitmap.Config.RGB_565);
	}

    @Override
    public BitmapShader drawGradient(Canvas canvas, Paint paint, Bitmap bm,int[] colors, float[] stops) 
    {
    	float lastY = trackStart.y;
    	float currentY;
    	for(int i = 0;i<stops.length;i++)
    	{
			paint.setColor(colors[i]);
			// Stops are fractions of length+thickness measured up from the bottom, and colors[i]
			// fills from the previous stop. For length 180, thickness 20 and stops {0.5,1}, the
			// segments are y 190→100, then 100→0.
			currentY = length + thickness - (stops[i] * (length + thickness));
		    canvas.drawLine(0.0f, lastY,0.0f,currentY, paint);
		    lastY = currentY;
	    }
		return new BitmapShader(bm,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}



}
