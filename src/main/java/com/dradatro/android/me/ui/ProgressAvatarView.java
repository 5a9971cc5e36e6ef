/*
 * Draws a round avatar, cropped through a bitmap shader, inside a ring that shows one of three
 * states: a progress arc that fills toward a target value, a spinning sweep-gradient ring for
 * indeterminate work, or a pull-to-refresh arc that grows down both sides. The same ring can carry
 * a highlight colour. A message mode grows a dark disc over the avatar, then fades in upper-cased
 * text and an optional static or frame-animated icon. All geometry comes from onSizeChanged, which
 * rebuilds the gradient, the text layout and the avatar shader, and onDraw depends on those
 * values. Nearly every change runs through an animator whose update listener changes a paint or
 * field and posts an invalidate. Leaving indeterminate or animated pull-to-refresh mode replays
 * the last progress value.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.util.ColorUtil;
import com.dradatro.android.me.util.ProgressColorProvider;
import com.dradatro.android.me.viewmodel.MeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ImageView only to receive the image; onDraw never calls the superclass, so the picture
 * appears solely through avatarPaint's bitmap shader.
 */
public class ProgressAvatarView extends ImageView {

    /**
     * Chooses the colour pair and the spin period of the indeterminate ring: Default turns once
     * per 800 ms, Sleep once per 5500 ms.
     */
    public enum IntermediateProgressType {
        Default,
        Sleep
    }

    /**
     * onMessageShow fires on every showMessageWithIcon call with a non-null message, including
     * switches between messages; onMessageHidden fires when the hide animation set ends.
     */
    public interface MessageListener {
        void onMessageShow();

        void onMessageHidden();
    }

    private MessageListener listener;
    /**
     * Whole view rectangle, rebuilt on each size change and used to centre the message text.
     */
    private Rect bounds;
    private int width;
    private int height;
    /**
     * Half the width, used as both the x and y of every circle, so the rings sit vertically
     * centred only when height equals width.
     */
    private float center;
    /**
     * These sizes are written in dp (textSize in sp) and overwritten with pixel values in the
     * constructor; at density 2, strokeWidth 6 becomes 12 px.
     */
    private float strokeWidth = 6.0f;
    private float outlineWidth = 3.0f;
    private float textSize = 12.0f;
    private int iconOffsetY = 18;
    private int messageGap = 6;
    private int messagePadding = 30;
    /**
     * Radius of the dark disc behind a message; 0 hides it, and createPulseAnimator drives it up
     * to innerRadius + 1.5.
     */
    private float pulseRadius = 0f;

    private RectF progressBounds;
    /**
     * Last value given to setProgress, unclamped and used for the colour lookup; animatedProgress
     * is what onDraw draws, capped at 1 and animated toward progress.
     */
    private float progress;
    private float animatedProgress;

    /**
     * Flips as soon as a show or hide starts, not when its animation ends; it picks the first-show
     * or switch path and hides the badge.
     */
    private boolean messageVisible;
    /**
     * True from setHighlightColor until clearHighlight, so a second highlight colour cross-fades
     * instead of fading in from transparent.
     */
    private boolean highlightActive;

    /**
     * onDraw draws nothing at all while this or avatarShader is null.
     */
    private Bitmap avatarBitmap;

    private IntermediateProgressType progressType = IntermediateProgressType.Default;
    private boolean indeterminate;
    /**
     * Angle in degrees from 0 to 360 written by rotationAnimator; it is applied to the canvas only
     * in indeterminate mode.
     */
    private float rotation = 0f;

    private String messageText;
    private Drawable messageDrawable;
    private AnimationDrawable messageAnimationDrawable;
    private Drawable badgeDrawable;

    private BitmapShader avatarShader;

    private Paint avatarPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint accentPaint;
    private Paint outlinePaint;
    private Paint fillPaint;
    private Paint pressedPaint;
    private TextPaint messagePaint;
    private Paint highlightPaint;
    private Paint indeterminatePaint;
    private Paint indeterminateDotPaint;
    /**
     * Current arc colour; setProgress blends from it toward the provider's colour, so it is also
     * the start point of the next blend.
     */
    private int progressColor = -1;
    private int[] defaultColors = {-13607778, -11564591};
    private int[] sleepColors = {-13607778, -11564591};
    /**
     * Positions for the two-colour sweep gradient; it must have as many entries as the colour
     * arrays passed with it.
     */
    private float[] gradientStops;

    /**
     * The animator fields are kept so a new animation can start where an interrupted one stopped,
     * and so a running set can be cancelled or ended.
     */
    private ValueAnimator rotationAnimator;
    private ValueAnimator pulseAnimator;
    private ValueAnimator messageAlphaAnimator;
    private ValueAnimator progressAlphaAnimator;
    private Animator messageSwitchAnimator;
    private AnimatorSet messageAnimatorSet;

    /**
     * Null when no message text is set or the view has no width yet; rebuilt when either changes.
     */
    private DynamicLayout messageLayout;
    /**
     * innerRadius bounds the avatar disc; outerRadius minus strokeWidth equals the radius of the
     * arc drawn in progressBounds.
     */
    private float innerRadius;
    private float outerRadius;

    private static Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private static Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * While true, onDraw draws the pull arcs instead of the progress arc or the indeterminate
     * ring; pullProgress runs from 0 to 1.
     */
    private boolean pullToRefresh;
    private float pullProgress;

    /**
     * Drawn behind the badge, inset by the stroke width on every side.
     */
    private Drawable gradientDrawable;
    private ProgressColorProvider colorProvider;

    // Accounts that get the alternative gradient for the default indeterminate style
    private static List<String> internalEmails = new ArrayList<>();

    static {
        // The list is checked only in the constructor, against the settings email with equals, so
        // changes here affect only views built afterwards.
        internalEmails.add("tester.one@mail.example");
        internalEmails.add("tester.two@mail.example");
        internalEmails.add("tester.three@mail.example");
        internalEmails.add("tester.four@mail.example");
        internalEmails.add("tester.five@mail.example");
        internalEmails.add("tester.six@mail.example");
    }

    public ProgressAvatarView(Context context) {
        this(context, null);
    }

    public ProgressAvatarView(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    public ProgressAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();
        // applyDimension converts the dp and sp defaults to pixels for this display; the int
        // fields are truncated, so 6 dp at density 2.625 gives 15.75 and is stored as 15.
        this.strokeWidth = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.strokeWidth, resources.getDisplayMetrics());
        this.outlineWidth = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.outlineWidth, resources.getDisplayMetrics());
        this.textSize = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, resources.getDisplayMetrics());
        this.iconOffsetY = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.iconOffsetY, resources.getDisplayMetrics());
        this.messageGap = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.messageGap, resources.getDisplayMetrics());
        this.messagePadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.messagePadding, resources.getDisplayMetrics());

        this.progressColor = resources.getColor(R.color.progress_red);

        // Reads the user email from the MeViewModel singleton, so that object and its user
        // settings must be ready before this view is created; a null email keeps the default
        // colours.
        CharSequence email = MeViewModel.getInstance().getSettingsViewModel().getUserSettings().email.get();
        if (email != null && internalEmails != null && internalEmails.contains(email)) {
            // Replacing defaultColors before updateIndeterminateStyle runs below means the first
            // indeterminate shader already uses this pair.
            this.defaultColors = new int[] {
                    resources.getColor(R.color.progress_yellow),
                    resources.getColor(R.color.progress_green)
            };
        }

        this.gradientStops = new float[] {
                0.0f, 1.0f
        };

        this.avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A nearly opaque white track drawn under the progress arc whenever the view is not
        // indeterminate.
        ringPaint.setColor(0xeeffffff);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        this.accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(resources.getColor(R.color.blue));
        accentPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setStrokeWidth(strokeWidth);

        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A faint dark stroke around the edge of the avatar.
        outlinePaint.setColor(0x14000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(outlineWidth);

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A translucent black disc that the pulse animation grows behind message text.
        fillPaint.setColor(0xbb000000);
        fillPaint.setStyle(Paint.Style.FILL);

        this.pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A light wash drawn over the avatar while the view is pressed.
        pressedPaint.setColor(0x55ffffff);
        pressedPaint.setStyle(Paint.Style.FILL);

        this.messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        messagePaint.setColor(0xffffffff);
        messagePaint.setTextSize(this.textSize);
        // Text starts invisible; setMessageAlpha raises it during the show animations.
        messagePaint.setAlpha(0);

        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The highlight ring starts fully transparent, so onDraw can always draw it and it shows
        // only after setHighlightColor fades it in.
        highlightPaint.setColor(0x00ffffff);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(strokeWidth);
        highlightPaint.setAlpha(0);

        this.indeterminatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indeterminatePaint.setStyle(Paint.Style.STROKE);
        indeterminatePaint.setStrokeWidth(strokeWidth);

        this.indeterminateDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indeterminateDotPaint.setStyle(Paint.Style.FILL);

        // One full turn per cycle. The duration set in updateIndeterminateStyle fixes the speed,
        // and infinite repeat with a linear interpolator keeps the spin even.
        this.rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(-1);
        rotationAnimator.setInterpolator(new LinearInterpolator());

        // center is still 0 at this point, so the gradient is centred on the corner; onSizeChanged
        // runs this again once the real size is known.
        this.updateIndeterminateStyle();

        this.gradientDrawable = getResources().getDrawable(R.drawable.gradient_progress_avatar_view);
        // Maps a progress value to the arc colour in setProgress.
        colorProvider = new ProgressColorProvider(context);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * The shader and duration are rebuilt only when the type actually changes.
     */
    public void setIntermediateProgressType(IntermediateProgressType type) {
        if (progressType != type) {
            progressType = type;
            updateIndeterminateStyle();
        }
    }

    /**
     * Creates a new SweepGradient around (center, center) on every call, so it must run again
     * after a size change. The dot uses the gradient's end colour because it sits at angle 0,
     * where the sweep ends.
     */
    private void updateIndeterminateStyle() {
        int[] indeterminateColors;
        int animationDuration;

        if (progressType == IntermediateProgressType.Default) {
            indeterminateColors = defaultColors;
            animationDuration = 800;
        } else {
            indeterminateColors = sleepColors;
            animationDuration = 5500;
        }
        indeterminatePaint.setShader(new SweepGradient(center, center, indeterminateColors, gradientStops));
        indeterminateDotPaint.setColor(indeterminateColors[defaultColors.length - 1]);

        rotationAnimator.setDuration(animationDuration);

        ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only a BitmapDrawable can feed the shader. Any other drawable, or null, clears
        // avatarShader, and onDraw then draws nothing; avatarBitmap keeps its old value.
        super.setImageDrawable(drawable);

        if (drawable instanceof BitmapDrawable) {
            avatarBitmap = ((BitmapDrawable) drawable).getBitmap();
            updateBitmapShader();
        } else {
            avatarShader = null;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (avatarBitmap != null && avatarShader != null) {
            // The extra pixel reaches into the outline stroke, which starts at innerRadius.
            canvas.drawCircle(center, center, innerRadius + 1, avatarPaint);

            if (!indeterminate) {
                // The track is 1 px thinner than the arc drawn later at the same radius. The width
                // is reset right after because ringPaint is shared.
                ringPaint.setStrokeWidth(strokeWidth - 1);
                canvas.drawCircle(center, center, outerRadius - strokeWidth, ringPaint);
            }

            ringPaint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(center, center, innerRadius + outlineWidth / 2, outlinePaint);
            canvas.drawCircle(center, center, pulseRadius, fillPaint);

            if (pullToRefresh) {
                // Both arcs start at the top and grow outward: at pullProgress 0.5 the first
                // covers top to 3 o'clock and the second 9 o'clock to top; at 1 they meet at the
                // bottom.
                canvas.drawArc(progressBounds, -90.1f, 180f * pullProgress, false, accentPaint);
                canvas.drawArc(progressBounds, 90.1f + 180f * (1f - pullProgress), 180f * pullProgress, false, accentPaint);
                canvas.drawArc(progressBounds, -90f, 360f, false, highlightPaint);
            } else if (indeterminate) {
                // save and restore limit the rotation to the ring and dot; without restore, the
                // icon, text and badge would spin too.
                canvas.save();
                canvas.rotate(rotation, center, center);
                canvas.drawArc(progressBounds, 0, 360f, false, indeterminatePaint);
                // The dot sits at the right edge, at angle 0 of the rotated canvas, so it turns
                // with the gradient's seam.
                canvas.drawCircle(width - strokeWidth / 2, height / 2, strokeWidth / 2, indeterminateDotPaint);
                canvas.restore();
            } else {
                // Sweeps clockwise from 12 o'clock: animatedProgress 0.25 gives 90 degrees, ending
                // at 3 o'clock.
                canvas.drawArc(progressBounds, -90f, 360f * animatedProgress, false, progressPaint);
                canvas.drawArc(progressBounds, -90f, 360f, false, highlightPaint);
            }

            // Icons are centred horizontally and raised by iconOffsetY: a 48 px icon in a 200 px
            // view with a 36 px offset gets x 76 and y 76 - 36 = 40.
            if (messageDrawable != null) {
                int drawableWidth = messageDrawable.getIntrinsicWidth();
                int drawableHeight = messageDrawable.getIntrinsicHeight();
                int drawableX = (width - drawableWidth) / 2;
                int drawableY = (height - drawableHeight) / 2 - iconOffsetY;
                messageDrawable.setBounds(drawableX, drawableY, drawableX + drawableWidth, drawableY + drawableHeight);
                messageDrawable.draw(canvas);
            }

            if (messageAnimationDrawable != null) {
                int drawableWidth = messageAnimationDrawable.getIntrinsicWidth();
                int drawableHeight = messageAnimationDrawable.getIntrinsicHeight();
                int drawableX = (width - drawableWidth) / 2;
                int drawableY = (height - drawableHeight) / 2 - iconOffsetY;
                messageAnimationDrawable
                        .setBounds(drawableX, drawableY, drawableX + drawableWidth, drawableY + drawableHeight);
                messageAnimationDrawable.draw(canvas);
            }

            // With no icon the text block is centred both ways; with an icon its top starts
            // messageGap below the centre, under the icon.
            if (messageLayout != null) {
                canvas.save();
                int textX = bounds.centerX() - messageLayout.getWidth() / 2;
                int textY = bounds.centerY() - messageLayout.getHeight() / 2;
                boolean hasDrawable = (messageDrawable != null || messageAnimationDrawable != null);
                if (hasDrawable) {
                    textY = bounds.centerY() + messageGap;
                }
                canvas.translate(textX, textY);
                messageLayout.draw(canvas);
                canvas.restore();
            }

            // Hidden while a message is shown. A 40 px badge in a 200 px view gets y = 200 - 80 =
            // 120, leaving one badge height free below it.
            if (badgeDrawable != null && !messageVisible) {
                int badgeWidth = badgeDrawable.getIntrinsicWidth();
                int badgeHeight = badgeDrawable.getIntrinsicHeight();
                int badgeX = (width - badgeWidth) / 2;
                int badgeY = height - badgeHeight * 2;
                int gradientPadding = (int) strokeWidth;
                gradientDrawable.setBounds(gradientPadding, gradientPadding, width - gradientPadding, height - gradientPadding);
                gradientDrawable.draw(canvas);
                badgeDrawable.setBounds(badgeX, badgeY, badgeX + badgeWidth, badgeY + badgeHeight);
                badgeDrawable.draw(canvas);
            }

            // drawableStateChanged calls invalidate, so this wash appears and disappears as the
            // pressed state changes.
            if (isClickable() && isPressed()) {
                canvas.drawCircle(center, center, innerRadius, pressedPaint);
            }
        }
    }

    /**
     * Loads a new drawable on every call; it stays until it is replaced.
     */
    public void setBadgeResource(int resId) {
        badgeDrawable = getResources().getDrawable(resId);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new Rect(0, 0, w, h);
        width = w;
        height = h;
        center = width >> 1;
        float halfStroke = this.strokeWidth / 2;
        this.innerRadius = center - strokeWidth;
        this.outerRadius = center + halfStroke;
        // The inset of half a stroke keeps the arc's stroke inside the view.
        this.progressBounds = new RectF(halfStroke, halfStroke, width - halfStroke, height - halfStroke);
        // Each of these three depends on the new size: the gradient centre, the text wrap width
        // and the scaled bitmap.
        updateIndeterminateStyle();
        updateMessageLayout();
        updateBitmapShader();
    }

    /**
     * Does nothing when the value is unchanged; otherwise the arc and its colour each animate for
     * 500 ms with an accelerate-decelerate curve.
     */
    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            ObjectAnimator progressAnimator = ObjectAnimator
                    .ofFloat(this, "animatedProgress", Math.min(progress, 1f));
            progressAnimator.setDuration(500);
            progressAnimator.setInterpolator(accelerateDecelerateInterpolator);
            progressAnimator.start();
            // The start and target colours are captured now, so a call during a blend starts from
            // whatever colour the earlier blend has reached.
            final int targetColor = colorProvider.getProgressColor(progress);
            final int startColor = progressColor;
            // The ratio runs from 1 to 0; ColorUtil.blendColors decides how that ratio weighs the
            // two colours.
            ValueAnimator colorAnimator = ValueAnimator.ofFloat(1f, 0f);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ProgressAvatarView.this.progressColor = ColorUtil.blendColors(startColor, targetColor, value);
                    ProgressAvatarView.this.setProgressColor(ProgressAvatarView.this.progressColor);
                }
            });
            colorAnimator.setDuration(500);
            colorAnimator.setInterpolator(accelerateDecelerateInterpolator);
            colorAnimator.start();
        }
    }

    /**
     * setColor also replaces the alpha, so the alpha is saved and put back. This keeps the fade
     * that createProgressFadeAnimator applies while a message shows.
     */
    public void setProgressColor(int progressColor) {
        int alpha = progressPaint.getAlpha();
        progressPaint.setColor(progressColor);
        progressPaint.setAlpha(alpha);
        ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Called on each frame by the ObjectAnimator in setProgress, so it must stay public and keep
     * this name.
     */
    public void setAnimatedProgress(float animatedProgress) {
        this.animatedProgress = animatedProgress;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public float getAnimatedProgress() {
        return animatedProgress;
    }

    /**
     * Unlike setImageDrawable, this leaves ImageView's drawable unchanged; before the view has a
     * size, onSizeChanged builds the shader later.
     */
    public void setBitmap(Bitmap bitmap) {
        this.avatarBitmap = bitmap;
        updateBitmapShader();
    }

    /**
     * Scales the bitmap to the view height, keeping its aspect ratio, then shifts it so its middle
     * sits on center. For a 300x200 bitmap in a 200x200 view, the ratio is 1.5, scaledWidth 300,
     * and the shift is -(150 - 100) = -50. A new scaled bitmap is made on every call.
     */
    private void updateBitmapShader() {
        if (this.avatarBitmap != null && width > 0 && height > 0) {
            float ratio = this.avatarBitmap.getWidth() / (float) this.avatarBitmap.getHeight();
            int scaledWidth = (int) (ratio * width);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.avatarBitmap, scaledWidth, height, false);
            avatarShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.avatarPaint.setShader(avatarShader);
            Matrix matrix = new Matrix();
            matrix.setTranslate(((scaledWidth >> 1) - center) * -1f, 0f);
            this.avatarPaint.getShader().setLocalMatrix(matrix);
        }
    }

    /**
     * If a highlight is already active, it cross-fades from the current colour over 500 ms;
     * otherwise it fades the new colour in from transparent over 300 ms.
     */
    public void setHighlightColor(final int highlightColor) {
        if (highlightActive) {
            final int initialColor = highlightPaint.getColor();
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = (float) animation.getAnimatedValue();
                    highlightPaint.setColor(ColorUtil.blendColors(initialColor, highlightColor, ratio));
                    ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
                }
            });
            animator.setDuration(500);
            animator.setInterpolator(accelerateDecelerateInterpolator);
            animator.start();
        } else {
            // setColor takes the colour's own alpha, so the alpha is forced to 0 afterwards to
            // start the fade-in from transparent.
            highlightPaint.setColor(highlightColor);
            highlightPaint.setAlpha(0);
            ValueAnimator animator = ValueAnimator.ofInt(0, 255);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedInt = (int) animation.getAnimatedValue();
                    highlightPaint.setAlpha(animatedInt);
                    ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
                }
            });
            animator.setDuration(300);
            animator.setInterpolator(decelerateInterpolator);
            animator.start();
        }
        highlightActive = true;
    }

    /**
     * The fade always starts at full alpha, whatever the highlight's current alpha is.
     */
    public void clearHighlight() {
        highlightActive = false;
        ValueAnimator animator = ValueAnimator.ofInt(255, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedInt = (int) animation.getAnimatedValue();
                highlightPaint.setAlpha(animatedInt);
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(decelerateInterpolator);
        animator.start();
    }

    /**
     * Passes icon 0, which clears any icon currently shown.
     */
    public void showMessage(final String message) {
        showMessageWithIcon(message, 0);
    }

    /**
     * A null message is ignored entirely, with no listener call. The first show grows the disc and
     * fades out the arc, then fades in the text; later calls cross-fade to the new text.
     */
    public void showMessageWithIcon(final String message, final int iconResId) {
        if (message != null) {
            if (listener != null) {
                listener.onMessageShow();
            }

            if (!messageVisible) {
                setMessageLayout(message);
                setMessageDrawable(iconResId);
                // Cancelling a running show or hide set keeps two sets from driving the same
                // properties at once.
                if (messageAnimatorSet != null) {
                    messageAnimatorSet.cancel();
                }
                messageAnimatorSet = new AnimatorSet();
                // The pulse and the arc fade start together, and the message fade-in starts only
                // after the pulse has finished.
                messageAnimatorSet.play(createPulseAnimator(true))
                        .with(createProgressFadeAnimator(true))
                        .before(createMessageAlphaAnimator(true));
                messageAnimatorSet.start();
            } else {
                if (messageSwitchAnimator != null) {
                    // end() jumps a running switch to its final state, so its end listener
                    // installs its message before the new switch fades it out.
                    messageSwitchAnimator.end();
                }
                messageSwitchAnimator = createMessageSwitchAnimator(message, iconResId);
                messageSwitchAnimator.start();
            }
            messageVisible = true;
        }
    }

    /**
     * Runs in the reverse order of the show: the text fades out first, then the disc shrinks and
     * the arc returns together, since each before() attaches to the played animator.
     */
    public void hideMessage() {
        if (messageVisible) {
            if (messageAnimatorSet != null) {
                messageAnimatorSet.cancel();
            }
            messageAnimatorSet = new AnimatorSet();
            messageAnimatorSet
                    .play(createMessageAlphaAnimator(false))
                    .before(createPulseAnimator(false))
                    .before(createProgressFadeAnimator(false));
            messageAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onMessageHidden();
                    }
                }
            });
            messageAnimatorSet.start();
            messageVisible = false;
        }
    }

    /**
     * Starts from the previous pulse animator's current value before the field is replaced. A hide
     * stopped at 0.4 makes the next show run from 0.4 to 1; the first call runs from 0 or 1.
     */
    private Animator createPulseAnimator(boolean shown) {
        pulseAnimator = ValueAnimator.ofFloat(pulseAnimator != null ? (float) pulseAnimator.getAnimatedValue() : shown ? 0f : 1f, shown ? 1f : 0f);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 1 the disc reaches innerRadius + 1.5, just past the avatar disc, which
                // ends at innerRadius + 1.
                pulseRadius = (innerRadius + 1.5f) * value;
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        pulseAnimator.setDuration(200);
        pulseAnimator.setInterpolator(accelerateDecelerateInterpolator);
        return pulseAnimator;
    }

    /**
     * Uses the same resume-from-current rule as the pulse. It decelerates when the message appears
     * and accelerates when it leaves.
     */
    private Animator createMessageAlphaAnimator(boolean shown) {
        messageAlphaAnimator = ValueAnimator.ofInt(this.messageAlphaAnimator != null ? (int) this.messageAlphaAnimator
                .getAnimatedValue() : shown ? 0 : 0xff, shown ? 0xff : 0);
        messageAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedInt = (int) animation.getAnimatedValue();
                setMessageAlpha(animatedInt);
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        messageAlphaAnimator.setDuration(200);
        messageAlphaAnimator.setInterpolator(shown ? decelerateInterpolator : accelerateInterpolator);
        return messageAlphaAnimator;
    }

    /**
     * The animated value measures how hidden the arc is, so shown = true fades the progress arc
     * out.
     */
    private Animator createProgressFadeAnimator(boolean shown) {
        progressAlphaAnimator = ValueAnimator.ofInt(progressAlphaAnimator != null ? (int) progressAlphaAnimator
                .getAnimatedValue() : shown ? 0 : 0xff, shown ? 0xff : 0);
        progressAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedInt = (int) animation.getAnimatedValue();
                // Inverted: a value of 255 gives the paint alpha 0, and 0 gives full opacity.
                progressPaint.setAlpha(0xff - animatedInt);

                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        progressAlphaAnimator.setDuration(300);
        progressAlphaAnimator.setInterpolator(shown ? decelerateInterpolator : accelerateInterpolator);
        return progressAlphaAnimator;
    }

    /**
     * Fades the current text and icon out from their present alpha, swaps in the new ones while
     * they are invisible, then fades them in.
     */
    private Animator createMessageSwitchAnimator(final String newMessage, final int iconResId) {
        final ValueAnimator alphaOut = ValueAnimator.ofInt(messagePaint.getAlpha(), 0);
        alphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedInt = (int) animation.getAnimatedValue();
                setMessageAlpha(animatedInt);
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        alphaOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                alphaOut.removeListener(this);
                // The new drawable starts at alpha 0, so nothing shows until alphaIn raises it.
                setMessageLayout(newMessage);
                setMessageDrawable(iconResId);
            }
        });

        ValueAnimator alphaIn = ValueAnimator.ofInt(0, 0xff);
        alphaIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedInt = (int) animation.getAnimatedValue();
                setMessageAlpha(animatedInt);
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });

        AnimatorSet switchAnimatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet applies to each child, so the switch takes 200 ms out
        // plus 200 ms in.
        switchAnimatorSet.setDuration(200);
        switchAnimatorSet.play(alphaOut).before(alphaIn);
        return switchAnimatorSet;
    }

    private void setMessageLayout(String message) {
        this.messageText = message;
        updateMessageLayout();
    }

    /**
     * Text, static icon and animated icon always share one alpha.
     */
    private void setMessageAlpha(final int newAlpha) {
        messagePaint.setAlpha(newAlpha);
        if (messageDrawable != null) {
            messageDrawable.setAlpha(newAlpha);
        }
        if (messageAnimationDrawable != null) {
            messageAnimationDrawable.setAlpha(newAlpha);
        }
    }

    /**
     * The wrap width is the view width minus two paddings: a 200 px view with 60 px padding per
     * side leaves 80 px. Text is upper-cased before layout.
     */
    private void updateMessageLayout() {
        if (messageText != null && width > 0) {
            messageLayout = new DynamicLayout(messageText.toUpperCase(), messagePaint, width - messagePadding * 2, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        } else {
            messageLayout = null;
        }
    }

    /**
     * mutate() gives this view its own drawable state, so the alpha changes here do not affect
     * other users of the same resource. Id 0 only clears the icon.
     */
    private void setMessageDrawable(int resId) {
        if (resId != 0) {
            clearMessageDrawable();

            Drawable drawable = getResources().getDrawable(resId);
            if (drawable instanceof AnimationDrawable) {
                messageAnimationDrawable = (AnimationDrawable) drawable;
                messageAnimationDrawable.mutate();
                messageAnimationDrawable.setAlpha(0);
                // The animated icon needs this view as its callback to schedule frames, which
                // verifyDrawable and invalidateDrawable then accept.
                messageAnimationDrawable.setCallback(this);
                messageAnimationDrawable.start();
            } else {
                messageDrawable = drawable;
                messageDrawable.mutate();
                messageDrawable.setAlpha(0);
            }

        } else {
            clearMessageDrawable();
        }
    }

    /**
     * Stops the animation and removes pending frame callbacks before the reference is dropped.
     */
    private void clearMessageDrawable() {
        if (messageAnimationDrawable != null) {
            messageAnimationDrawable.stop();
            messageAnimationDrawable.setCallback(null);
            unscheduleDrawable(messageAnimationDrawable);
        }
        messageDrawable = null;
        messageAnimationDrawable = null;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the View framework schedule frames for the message animation, which ImageView would
        // not otherwise recognise.
        return messageAnimationDrawable == who || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Each frame of the message animation redraws the whole view, because onDraw positions
        // that drawable itself.
        if (drawable == messageAnimationDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * Fades the ring and dot in over 300 ms and starts the spin; it does nothing while already
     * indeterminate.
     */
    public void startIndeterminate() {
        if (!indeterminate) {
            ValueAnimator animator = ValueAnimator.ofInt(0, 0xff);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedInt = (int) animation.getAnimatedValue();
                    indeterminatePaint.setAlpha(animatedInt);
                    indeterminateDotPaint.setAlpha(animatedInt);
                    ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
                }
            });
            animator.setDuration(300);
            animator.start();
            indeterminate = true;
            rotationAnimator.start();
        }
    }

    /**
     * The spin keeps running during the 300 ms fade-out. Only at the end is the mode flag cleared,
     * the spin stopped and the progress arc replayed.
     */
    public void stopIndeterminate() {
        ValueAnimator animator = ValueAnimator.ofInt(0xff, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedInt = (int) animation.getAnimatedValue();
                indeterminatePaint.setAlpha(animatedInt);
                indeterminateDotPaint.setAlpha(animatedInt);
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                indeterminate = false;
                rotationAnimator.end();
                reapplyProgress();
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Zeroing progress gets past setProgress's equality check, so the arc and colour animations
     * run again from their current drawn state.
     */
    private void reapplyProgress() {
        float newProgress = progress;
        progress = 0f;
        setProgress(newProgress);
    }

    /**
     * Repeated calls while active keep the current pull progress.
     */
    public void startPullToRefresh() {
        if (!pullToRefresh) {
            pullToRefresh = true;
            pullProgress = 0f;
        }
    }

    /**
     * Also the target of the ptrProgress ObjectAnimator in endPullToRefresh; values outside pull
     * mode are ignored.
     */
    public void setPtrProgress(float progress) {
        if (pullToRefresh) {
            pullProgress = progress;
            ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
        }
    }

    public void endPullToRefresh(boolean animated) {
        if (pullToRefresh) {
            if (animated) {
                // Shrinks the arcs from their current length to zero over 300 ms. The mode ends
                // and progress is replayed only when the animation ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "ptrProgress", pullProgress, 0f);
                animator.setDuration(300);
                animator.setInterpolator(accelerateDecelerateInterpolator);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pullToRefresh = false;
                        ProgressAvatarView.this.reapplyProgress();
                        ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
                    }
                });
                animator.start();
            } else {
                // This path leaves pull mode without replaying the progress animation.
                pullProgress = 0f;
                pullToRefresh = false;
                ViewCompat.postInvalidateOnAnimation(ProgressAvatarView.this);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Triggers a redraw so the pressed wash in onDraw follows the view's pressed state.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spin is cancelled on detach, so it restarts here if the view is still indeterminate
        // when it is attached again.
        if (indeterminate && !rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The rotation animator repeats forever, so it is cancelled here to stop it running after
        // the view leaves the window.
        rotationAnimator.cancel();
        super.onDetachedFromWindow();
    }

}
