/*
 * Lays out a left-to-right track inside the view and maps a progress length to the start and end
 * points of the track, progress and secondary lines. It also paints gradient stops into a
 * one-pixel-high bitmap and wraps that bitmap in a clamped shader.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;

public class HorizontalTrackRenderer extends TrackRenderer{
	@Override
	public void layout(int w, int h, int oldw, int oldh) 
	{ 
	    thickness = h;
		// Round stroke caps reach half the stroke width past each end, so the line is inset by
		// radius on both sides. For w=200 and h=20: radius 10, length 180, a track from (10,10) to
		// (190,10), and caps reaching x 0 and 200.
		radius = h / 2;
		length = w - (radius + radius);
		trackStart = new PointF(radius, radius);
		trackEnd = new PointF(length + radius, radius);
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
		// Reads progressStart, so progressStartAt must run first. When the end x equals the start
		// x (for example, progress 0 clamped to radius by toLength), the end is nudged so the two
		// points differ.
		if(progressStart.x == progressLength && progressLength > 0f)
            indicatorPoint.set(progressLength + (0.000001f),trackEnd.y);
		else
            indicatorPoint.set(progressLength,trackEnd.y);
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
		secondaryPoint.set(secondaryLength,trackEnd.y);
		return  secondaryPoint; 
	}
	@Override
	public PointF tailAt(float progressLength) 
	{
		tailPoint.set(progressLength, trackStart.y);
		return  tailPoint; 
	}
	
	@Override
	public PointF endPointAt(float progresLength) 
	{
		endPoint.set(trackEnd.x, trackEnd.y);
		return endPoint;
	}
	
	@Override
	public float toLength(float length) {
		// Clamps to radius so zero progress still lands on trackStart.x. With length 180 and
		// radius 10, progress 0 gives 10, 0.5 gives 95 and 1 gives 190.
		return Math.max(super.toLength(length), radius);
	}
	

	
	@Override
	public Bitmap createBitmap() {
		return Bitmap.createBitmap(length,1, Bitmap.Config.RGB_565);
	}

    @Override
    public BitmapShader drawGradient(Canvas canvas, Paint paint, Bitmap bm,int[] colors, float[] stops) 
    {
		float startX = 0.0f;
		float stopX;
    	for(int i = 0;i<stops.length;i++){
			paint.setColor(colors[i]);
			// Each stop is a fraction of length+thickness, and colors[i] fills from the previous
			// stop to it. For length 180, thickness 20 and stops {0.5,1}, the segments are 0–100
			// and 100–200. colors needs at least stops.length entries.
			stopX = (stops[i] * (length + thickness));
		    canvas.drawLine(startX,0f, stopX, 0f, paint);
		    startX = stopX;
	    }
		return new BitmapShader(bm,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}

}
