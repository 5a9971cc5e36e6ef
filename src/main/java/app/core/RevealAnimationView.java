/*
 * View group with one oval child, used to build color reveal and hide animations that scale a
 * circle around a point. onMeasure sizes the child to one eighth of twice the view's diagonal, so
 * scale 8 restores the full size. Each create method recolors the child, centres it on the given
 * point and returns an unstarted Animator that scales it. The caller must start the Animator, and
 * only after layout, because positioning reads the child's measured size.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RevealAnimationView extends ViewGroup
    {

    private int fillColor;
    private ShapeDrawable circleDrawable;
    private View circleView;

    public RevealAnimationView(Context context)
        {
        this(context, null);
        }

    public RevealAnimationView(Context context, AttributeSet attrs)
        {
        this(context, attrs, 0);
        }

    public RevealAnimationView(Context context, AttributeSet attrs, int defStyle)
        {
        super(context, attrs, defStyle);
        if (isInEditMode())
            {
            return;
            }
        circleView = new View(context);
        addView(circleView);
        circleDrawable = new ShapeDrawable(new OvalShape());
        circleView.setBackground(circleDrawable);
        // Starts hidden at zero scale, so nothing shows before the first reveal.
        circleView.setVisibility(View.INVISIBLE);
        circleView.setScaleX(0);
        circleView.setScaleY(0);
        }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
        if (isInEditMode())
            {
            return;
            }
        // The child always sits at the top-left. positionView moves it to the point with
        // translation.
        circleView.layout(0, 0, circleView.getMeasuredWidth(), circleView.getMeasuredHeight());
        }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // In any mode other than EXACTLY the view reports 1×1, but the child is still sized from
        // the spec's width and height.
        if (heightMode == MeasureSpec.EXACTLY)
            {
            setMeasuredDimension(width, height);
            }
        else
            {
            setMeasuredDimension(1, 1);
            }
        if (isInEditMode())
            {
            return;
            }

        // For a 300×400 spec the diagonal is 500 and the target is 1000. The child is measured at
        // 125 px, and scale 8 brings it back to 1000.
        float targetSize = (float) Math.sqrt(width * width + height * height) * 2.0f;
        int targetSizeMeasureSpec = MeasureSpec.makeMeasureSpec((int) (targetSize / 8), MeasureSpec.EXACTLY);

        circleView.measure(targetSizeMeasureSpec, targetSizeMeasureSpec);
        }

    public Animator createRevealAnimator(int revealx, int revealy, int newColor)
        {
        fillColor = newColor;
        circleDrawable.getPaint().setColor(newColor);
        circleView.setVisibility(View.VISIBLE);

        // The factor runs from 0.5 at the centre to 1.0 at a corner, so the scale runs from 4 to
        // 8. In a 300×400 view that is a 500 px circle with radius 250 from the centre, or a 1000
        // px circle with radius 500 from a corner, each reaching the farthest corner.
        float scale = calculateRevealRadius(revealx, revealy) * 8.0F;
        // positionView resets the scale to 0, so every reveal grows from nothing.
        positionView(circleView, revealx, revealy, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator revealXAnimator = ObjectAnimator.ofFloat(circleView, View.SCALE_X, scale);
        ObjectAnimator revealYAnimator = ObjectAnimator.ofFloat(circleView, View.SCALE_Y, scale);
        animatorSet.playTogether(revealXAnimator, revealYAnimator);

        return animatorSet;
        }

    public Animator createHideAnimator(int concealx, int concealy, int newColor)
        {
        fillColor = newColor;
        circleDrawable.getPaint().setColor(newColor);
        circleView.setVisibility(View.VISIBLE);

        float scale = 0.0F;
        // The hide starts from the current scale, so it shrinks from wherever a reveal stopped.
        float oldScale = circleView.getScaleX();
        positionView(circleView, concealx, concealy, oldScale);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator revealXAnimator = ObjectAnimator.ofFloat(circleView, View.SCALE_X, scale);
        ObjectAnimator revealYAnimator = ObjectAnimator.ofFloat(circleView, View.SCALE_Y, scale);
        animatorSet.playTogether(revealXAnimator, revealYAnimator);

        return animatorSet;
        }

    /**
     * The child is laid out at (0,0), so translating by the point minus half its size centres it
     * on the point. The pivot at its centre makes the scaling grow around that point.
     */
    private void positionView(View view, int x, int y, float scale)
        {
        int w = view.getWidth() / 2;
        int h = view.getHeight() / 2;
        view.setTranslationX(x - w);
        view.setTranslationY(y - h);
        view.setPivotX(w);
        view.setPivotY(h);
        view.setScaleX(scale);
        view.setScaleY(scale);
        }

    /**
     * Divides the point's distance from the view centre by the half-diagonal, then maps the result
     * onto 0.5 to 1.0. In a 300×400 view the point (0,0) is 250 from the centre, the half-diagonal
     * is 250, and the result is 1.0. A point outside the view gives more than 1.0.
     */
    private float calculateRevealRadius(int revealx, int revealy)
        {
        float width = getWidth();
        float halfWidth = width / 2.0F;
        float height = getHeight();
        float halfHeight = height / 2.0F;

        float viewRadius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        float scale = 0.5F;
        float maxSize = 0.5F;

        float pointDistanceFromEdgeX = halfWidth - revealx;
        float pointDistanceFromEdgeY = halfHeight - revealy;
        float pointDistanceFromEdge = (float) Math.sqrt(pointDistanceFromEdgeX * pointDistanceFromEdgeX + pointDistanceFromEdgeY * pointDistanceFromEdgeY);

        float distanceFromEdgeRelative = pointDistanceFromEdge / viewRadius;

        scale += maxSize * distanceFromEdgeRelative;

        return scale;
        }
    }
