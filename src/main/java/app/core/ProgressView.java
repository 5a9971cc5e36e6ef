/*
 * Draws a linear progress bar as round-capped stroked lines for the remaining track, secondary
 * progress and primary progress, plus an optional indicator. Orientation selects a horizontal or
 * vertical TrackRenderer for the geometry, and type is passed to a factory that builds the paint
 * drawer for the primary line. A size change re-lays out the renderer and refreshes stroke widths
 * and shaders. A progress change either redraws at once or runs an ObjectAnimator that feeds each
 * frame back through setAnimationProgress.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class ProgressView extends View implements InvalidationListener
{
   	private Paint trackPaint;
    private Paint secondaryPaint;
    private float progress;
    private float secondaryProgress;
    private PaintShaderBase drawer;
    private int color;
    private TrackRenderer renderer; //paint module to draw the track shape
    private ObjectAnimator animator;
    private PointF progressStart;
    private PointF progressEnd;
    private PointF trackStart;
    private PointF trackEnd;
    private boolean hasIndicator;
    private ProgressIndicator indicator;

	public ProgressView(Context context){
		this(context,null);
		
	}
    public ProgressView(Context context,  @Nullable AttributeSet attributeSet){
    	this(context,attributeSet,0);
    }
    public ProgressView(Context context, @Nullable AttributeSet attributeset,int defstyle){
    	super(context, attributeset, defstyle);
    	
    	TypedArray arr= context.obtainStyledAttributes(attributeset, ResourceIds2.Styleable.PROGRESS_VIEW,defstyle,0);
    	progress = arr.getFloat(ResourceIds2.Styleable.PROGRESS,0.0f);
    	secondaryProgress = arr.getFloat(ResourceIds2.Styleable.SECONDARY_PROGRESS,0.0f);
    	color = arr.getColor(ResourceIds2.Styleable.COLOR,resolveColor(ResourceIds2.BoolRes.COLOR_PRIMARY));
    	int primaryColor = arr.getColor(ResourceIds2.Styleable.PROGRESS_COLOR,resolveColor(ResourceIds2.BoolRes.COLOR_ACCENT)); 
    	int secondaryColor = arr.getColor(ResourceIds2.Styleable.SECONDARY_PROGRESS_COLOR, resolveColor(ResourceIds2.BoolRes.COLOR_PRIMARY)); 
    	int orientation = arr.getInt(ResourceIds2.Styleable.ORIENTATION,0);
    	int type = arr.getInt(ResourceIds2.Styleable.TYPE,0);
    	
    	// Order matters. setupDrawing builds the renderer and paints, using the color read above.
    	// setType needs that renderer, and the color setters need the drawer and the secondary
    	// paint; reordering these calls would dereference null fields.
    	setupDrawing(orientation);
    	setType(type);
    	setProgressColor(primaryColor);
    	setSecondaryProgressColor(secondaryColor);
    	hasIndicator = arr.getBoolean(ResourceIds2.Styleable.HAS_INDICATOR, false);
    	if(hasIndicator)
    	{
    		// Gravity comes from a different attribute for each orientation, with a different
    		// default for each.
    		int gravity = orientation == 0?arr.getInt(ResourceIds2.Styleable.HORIZONTAL_INDICATOR_GRAVITY,0x2):arr.getInt(ResourceIds2.Styleable.VERTICAL_INDICATOR_GRAVITY,0x0);
    		indicator = new ProgressIndicator.Builder().setContext(getContext()).setTarget(this).setOrientation(orientation).setGravity(gravity).build();
    	}
    	arr.recycle();
    
   }
    @Deprecated
    public void setColor(@ColorInt int color)
    {
    	setProgressColor(color);
    }
    
    public void setProgressColor(@ColorInt int color)
    {
    	// The primary color goes to the drawer rather than to a Paint of this view, and a redraw
    	// is posted for the next animation frame.
    	drawer.setStopCount(color);
    	this.postInvalidateOnAnimation();
    }
    public void setSecondaryProgressColor(@ColorInt int color)
    {
    	// Unlike the primary color, no redraw is posted here, so the new color appears on the next
    	// draw.
    	secondaryPaint.setColor(color);
    }
    
    public float getProgress()
    {
    	return progress;
    }
 
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress)
    {
    	setProgress(progress,false);
    }
    
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress,int color)
    {
    	setProgressColor(color);
    	setProgress(progress,false);
    }
    
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress,int color,boolean animate)
    {
    	setProgressColor(color);
    	setProgress(progress,animate);
    }
    
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress,boolean animate)
    {
    	// Cancelling stops a running animation at its last frame, whose value setAnimationProgress
    	// already stored in this.progress. The drawer then gets the old and new values before
    	// either branch runs.
    	animator.cancel();
    	drawer.setRange(this.progress, progress);
    	if(animate)
        {
    	    // Overwrites the animator's placeholder values. this.progress reaches the target only
    	    // on the final frame.
    	    animator.setFloatValues(this.progress,progress);
    	    animator.start();
        }
    	else
    	{
    		this.progress = progress;
    		drawer.setProgress(this.progress);
    		this.postInvalidateOnAnimation();
    	}
    }
  
    public void setSecondaryProgress(@FloatRange(from = 0.0, to = 1.0) float progress)
    {
    	this.secondaryProgress = progress;
    }
    public void setSecondaryProgress(@FloatRange(from = 0.0, to = 1.0) float progress,int color)
    {
    	setSecondaryProgressColor(color);
    	setSecondaryProgress(progress);
    }
    
    public void setIndicatorProgress(@FloatRange(from = 0.0, to = 1.0) float progress)
    {
    	setIndicatorProgress(progress, false);
    }
  
    public void setIndicatorProgress(@FloatRange(from = 0.0, to = 1.0) float progress,boolean animate)
    {
    	// Ignored when the view has no indicator, since indicator is null in that case.
    	if(hasIndicator)
    	 indicator.setProgress(progress,animate);
    }
    
    public void setType(int type)
    {
    	// Replaces the drawer outright and builds it against the current renderer, so setupDrawing
    	// must already have run.
    	drawer =  PaintShaderFactory.create(getContext(),type,renderer);
    }

    public void setStyle(@NonNull int[] colors, @Nullable float[] stops, int type)
    {
    	// Builds a fresh drawer, gives it the colors and the optional stops, then rebuilds its
    	// shader now instead of waiting for onSizeChanged.
    	drawer =  PaintShaderFactory.create(getContext(),type,renderer);
    	drawer.setColors(colors,stops);
    	drawer.updateShader();
    }
    
    @Override
    public void setBackgroundColor(int color)
    {
    	// super is not called, so the View's own background stays unchanged. The color is kept in
    	// this.color and applied only to the track paint.
    	this.color = color;
    	trackPaint.setColor(color);
    }
    
    @Override
    public void invalidateProgress()
    {
    	// InvalidationListener callback that only schedules a redraw on the next animation frame.
    	this.postInvalidateOnAnimation();
    }
    
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Worked example for a horizontal 200×20 view at progress 0.5: progressLength is 95, so
		// the primary line runs (10,10)–(95,10) and the track line runs (95,10)–(190,10).
		float progressLength = renderer.toLength(progress);
		float secondaryLength = renderer.toLength(secondaryProgress);
		// These calls must stay in this order, because indicatorAt and progressEndAt read the
		// progressStart that progressStartAt sets. Each call returns a shared renderer PointF, so
		// these fields become aliases of renderer state.
		progressStart = renderer.progressStartAt(progressLength);
		progressEnd = renderer.indicatorAt(progressLength);
		// The secondary line starts at the track start, not at the primary end. It is drawn before
		// the primary line, which covers the overlap.
		PointF secondaryStart = renderer.progressEndAt(progressLength);
		PointF secondaryEnd = renderer.secondaryAt(secondaryLength);
		trackStart = renderer.tailAt(progressLength);
		trackEnd = renderer.endPointAt(progressLength);
	    // The remaining track is drawn first so the other lines paint over it.
	    canvas.drawLine(trackStart.x,trackStart.y, trackEnd.x, trackEnd.y, trackPaint);
	    // Skipped when secondary does not exceed primary, because the primary line would cover it
	    // entirely.
	    if(secondaryProgress > progress)
	    canvas.drawLine(secondaryStart.x, secondaryStart.y,secondaryEnd.x, secondaryEnd.y, secondaryPaint);
	    // Skipped at zero so the primary color does not show on an empty bar.
	    if(progress > 0f)
	    canvas.drawLine(progressStart.x, progressStart.y,progressEnd.x, progressEnd.y, drawer.getPaint());
	    if(hasIndicator)
	    {
	    	// The indicator is drawn last, on top of every line.
	    	indicator.draw(canvas);
	    }
	}
    
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
	   super.onSizeChanged(w, h, oldw, oldh);
	   // Layout runs first so the thickness read below for the stroke widths matches the new size.
	   // The drawer's stroke width and shader are refreshed after it.
	   renderer.layout(w,h,oldw,oldh);
	   drawer.updateStrokeWidth();
	   if(hasIndicator)
	   {
		   indicator.setSize(w, h);
	   }
	   trackPaint.setStrokeWidth(renderer.getThickness());
       secondaryPaint.setStrokeWidth(renderer.getThickness());
	   drawer.updateShader();
   }
   
   /**
    * Setter that the animator's "animationProgress" property calls on each frame.
    */
   protected void setAnimationProgress(float progress)
   {
	   // The animator calls this on every frame. Storing the value here lets a cancelled animation
	   // restart from the visible position.
	   this.progress = progress;
	   drawer.setProgress(progress);
	   postInvalidateOnAnimation();
   }
   
   @ColorInt
   private int resolveColor(@AttrRes int attr){
       return DisplayUtils.getThemeColor(getContext(),attr);
   }
 
   private void setupDrawing(int orientation)
   {
	   // Orientation 0 selects the horizontal renderer; every other value selects the vertical
	   // one.
	   if(orientation == 0)
	   {
		   renderer = new HorizontalTrackRenderer();
	   }
	   else
	   {
		   renderer = new VerticalTrackRenderer();
	   }
	 
	    
	   // The custom Property routes the animator's reads to the progress field and its writes to
	   // setAnimationProgress.
	   animator = ObjectAnimator.ofFloat(this, new Property<ProgressView, Float>(Float.class, "animationProgress")
	   {
		   @Override
		   public Float get(ProgressView view)
		   {
			   return view.progress;
		   }

		   @Override
		   public void set(ProgressView view, Float value)
		   {
			   view.setAnimationProgress(value);
		   }
	   }, 0f,1);
	   // The 0..1 values above are placeholders that setProgress overwrites. Each animated change
	   // waits 350 ms, then eases over 1500 ms.
	   animator.setStartDelay(350);
	   animator.setDuration(1500);
	   animator.setInterpolator(new FastOutSlowInInterpolator());
	   
	    
	    // Round caps extend each line half the stroke width beyond its endpoints, which the
	    // renderers' radius inset allows for. Stroke widths are set later, in onSizeChanged.
	    trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    trackPaint.setStyle(Paint.Style.STROKE);
	    trackPaint.setStrokeCap(Paint.Cap.ROUND);
     	trackPaint.setColor(color);
     	
     	secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
     	secondaryPaint.setStyle(Paint.Style.STROKE);
     	secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
     	
     	// These are placeholders only; onDraw rebinds the fields to the renderer's shared points.
     	progressStart = new PointF();
     	progressEnd = new PointF();
     	trackStart = new PointF();
     	trackEnd = new PointF();
  }
}
