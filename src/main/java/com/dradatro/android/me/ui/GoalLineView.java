/*
 * Draws a horizontal dashed goal line with an icon at its left end, at a height of goal / maxGoal
 * of the view. Style attributes set the icon, margin, colour, stroke and dash, and initPaint fills
 * in defaults for unset ones. setGoal and size changes rebuild the path, and onDraw draws the icon
 * and then the line. setMaxGoal alone does not rebuild the path, so a new maximum shows only after
 * the next setGoal or size change.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.resources.StyleAttrs;

public class GoalLineView extends View {

    private Drawable goalDrawable = null;
    private int goalMarginX;
    private int goalY;
    private float goal = 0.5f;
    // goal value that maps to the full view height
    private float maxGoal = 1f;
    private int goalColor;
    private float strokeWidth;
    private float dashOn;
    private float dashOff;
    private Paint mGoalPaint;
    private Path mGoalPath;
    private int viewWidth;
    private int viewHeight;

    public GoalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by their position in the styleable array. Each fallback is the
        // field's current value, which is zero except goal at 0.5.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleAttrs.Styleable.GoalLineView, 0, 0);
        try {
            goalDrawable = typedArray.getDrawable(0);
            goalMarginX = typedArray.getDimensionPixelSize(1, 0);
            goalColor = typedArray.getColor(3, goalColor);
            strokeWidth = typedArray.getDimension(4, strokeWidth);
            dashOn = typedArray.getDimension(5, dashOn);
            dashOff = typedArray.getDimension(6, dashOff);
            goal = typedArray.getFloat(2, goal);
        } finally {
            typedArray.recycle();
        }
        initPaint();
    }

    public void setMaxGoal(float maxGoal){
        this.maxGoal = maxGoal;
    }

    public void setGoal(float goal) {
        this.goal = goal;
        updateGoalPath();
    }

    public float getGoal() {
        return goal;
    }

    /**
     * Skips the work before the first layout and when maxGoal is not positive, which would divide
     * by zero. With height 200, goal 0.5 and maxGoal 1, goalY is 200 - 100 = 100; a goal above
     * maxGoal gives a negative y above the view.
     */
    private void updateGoalPath() {
        if (viewHeight < 1)
            return;

        if (maxGoal <= 0)
            return;
        goalY = getHeight() - Math.round(goal * getHeight()/ maxGoal);

        mGoalPath.reset();
        mGoalPath.moveTo(goalDrawable.getIntrinsicWidth() / 2 + goalMarginX + goalMarginX, goalY);
        mGoalPath.lineTo(viewWidth, goalY);

        invalidate();
    }



    /**
     * Values below 1 and a colour of 0 count as unset and get defaults; dashOff has none. mutate
     * keeps the tint from reaching other users of the same drawable. mGoalPath is created here, in
     * the constructor, so it exists before onSizeChanged calls updateGoalPath.
     */
    private void initPaint(){
        if(goalDrawable == null){
            goalDrawable = getResources().getDrawable(R.drawable.ic_workout_goal);
        }
        if(dashOn < 1) {
            dashOn = 20;
        }
        if(strokeWidth < 1){
            strokeWidth = 20;
        }
        if(goalColor == 0){
            goalColor = getResources().getColor(R.color.green);
        }

        mGoalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGoalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mGoalPaint.setColor(goalColor);
        mGoalPaint.setStrokeWidth(strokeWidth);
        mGoalPaint.setStrokeCap(Paint.Cap.ROUND);
        mGoalPaint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));

        goalDrawable = goalDrawable.mutate();
        goalDrawable.setColorFilter(goalColor, PorterDuff.Mode.SRC_ATOP);

        mGoalPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewHeight = h;
        viewWidth = w;
        updateGoalPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(viewHeight < 1)
            return;

        int halfDrawableHeight = goalDrawable.getIntrinsicHeight()/ 2;
        int halfDrawableWidth = goalDrawable.getIntrinsicWidth()/ 2;
        // The icon is placed at the left margin and centred vertically on goalY.
        goalDrawable.setBounds(goalMarginX, goalY - halfDrawableHeight/2, halfDrawableWidth + goalMarginX, goalY + halfDrawableHeight/2);
        goalDrawable.draw(canvas);

        canvas.drawPath(mGoalPath, mGoalPaint);
    }
}
