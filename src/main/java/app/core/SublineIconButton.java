/*
 * A button drawn in one of three styles chosen by styleType (raised, flat, icon only) that can
 * show a leading icon, a smaller second line of text under its label, and a spinner in place of
 * the label. The constructor reads colour and style attributes, builds that style's background and
 * padding, then creates the spinner. onMeasure fixes the height per style and size. onDraw calls
 * updateTextLayout, which computes offsets that centre icon and label and stack them above the
 * subline, then draws the subline and spinner before shifting the canvas for the superclass
 * drawing. The needsLayout flag, set by text, subline and size changes, makes updateTextLayout
 * choose the padding again once.
 */
package app.core;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.ui.components.button.RtButton;

public class SublineIconButton extends AppCompatButton {

    private static final int[] stateDisabled = new int[] {-android.R.attr.state_enabled};
    private static final int[] stateFocused = new int[] {android.R.attr.state_focused};
    private static final int[] statePressed = new int[] {android.R.attr.state_pressed};
    private static final int[] stateEmpty = new int[] {};
    /**
     * The platform check is made once when the class loads and is shared by every instance.
     */
    private static final boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private final Rect textBounds = new Rect();
    private final Rect sublineBounds = new Rect();
    /**
     * setText, setSublineText and setSize set this flag; updateTextLayout clears it after choosing
     * full or halved horizontal padding.
     */
    boolean needsLayout = true;
    private Drawable icon;
    private float disabledAlpha;
    private String sublineText;
    private @ColorInt int primaryColor;
    private @ColorInt int accentColor;
    private @ColorInt int strokeColor;
    /**
     * This is resolved from the theme when the instance is built, after the superclass constructor
     * returns. It is the fallback for background tint and text colour.
     */
    private @ColorInt int defaultColor = resolveColor(R.attr.colorPrimaryDark);
    private @ColorInt int borderColor;
    private @ColorInt int flatColor;
    private @ColorInt int flatBorderColor;
    /**
     * updateTextLayout computes this canvas shift, and onDraw applies it before the superclass
     * draws the icon and label.
     */
    private float horizontalOffset;
    private float verticalOffset;
    private boolean hasColorValue;
    private int colorValue;
    private boolean hasSecondaryColor;
    private boolean tintIcon;
    /**
     * This is the gap above the label and below the subline, and also the subline baseline's
     * distance from the bottom edge.
     */
    private int textOffsetY;
    private CharSequence ellipsizedText;
    private TextPaint textPaint;
    /**
     * This is the full horizontal padding for the current style and size; updateTextLayout may
     * apply half of it.
     */
    private int horizontalPadding;
    // 0 raised, 1 flat, 2 icon only
    private int styleType;
    // 1 adds a stroke and uses the accent color
    private int raisedType;
    private boolean textVisible = true;
    // 0 default, 1 compact
    private int sizeType;
    /**
     * This is the ascent-to-descent height of the subline paint, measured once in readAttributes.
     */
    private int textHeight;
    private boolean showingProgress;
    /**
     * After readAttributes this holds the secondaryColor attribute, which the colour lists and the
     * flat spinner read. setShowProgress replaces it with the text colour current when progress
     * starts.
     */
    private int savedTextColor;
    private SpinnerDrawable progressDrawable;
    private int progressRadius;

    public SublineIconButton(Context context) {
        this(context, null);
    }

    public SublineIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.sublineStyle);
    }

    public SublineIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
        initProgress();
    }

    @RequiresApi(21)
    private static Drawable createRipple(int rippleColor, Drawable content, Drawable mask) {
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }

    /**
     * A ColorStateList picks the first entry whose state spec matches, so disabled is checked
     * first and the empty spec, which matches anything, comes last. Focused reuses the pressed
     * colour.
     */
    private static ColorStateList createColorStateList(@ColorInt int normal, @ColorInt int pressed, @ColorInt int disabled) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int i = 0;
        states[i] = stateDisabled;
        colors[i] = disabled;
        states[i = i + 1] = statePressed;
        colors[i] = pressed;
        states[i = i + 1] = stateFocused;
        colors[i] = pressed;
        // i is 2 here, so the catch-all entry lands in slot 3 and fills the array of four.
        states[i + 1] = stateEmpty;
        colors[i + 1] = normal;
        return new ColorStateList(states, colors);
    }

    public void setIcon(@DrawableRes int icon) {
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), icon);
        setIcon(iconDrawable);
    }

    /**
     * The icon is stored unwrapped, so setSize can rewrap it at a new size. Passing null removes
     * all compound drawables.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (icon != null) {
            int size = getIconSize();
            Drawable wrapped = DrawableCompat.wrap(wrapWithScale(icon, size));
            if (tintIcon) {
                // Flat buttons tint the icon like their flat text; other styles use the raised
                // text colour list. Both follow the enabled and pressed state.
                DrawableCompat.setTintList(wrapped.mutate(), styleType == 1 ? getFlatTextColorList() : getTextColorList());
            }
            // setCompoundDrawables keeps the drawable's existing bounds, which wrapWithScale set
            // to a size-by-size square.
            setCompoundDrawables(wrapped, null, null, null);
            setCompoundDrawablePadding(getDimensionPixel(R.dimen.subline_button_icon_padding));
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSublineText(@StringRes int subline) {
        setSublineText(getResources().getString(subline));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A new label may no longer fit, so padding is chosen again on the next draw.
        needsLayout = true;
    }

    public void setSublineText(@Nullable String subline) {
        this.sublineText = subline;
        needsLayout = true;
        postInvalidateOnAnimation();
    }

    public void setColor(@ColorInt int color) {
        hasColorValue = true;
        this.colorValue = color;
        // setupRaised runs whatever styleType is, replacing the background and text colours with
        // the raised ones built from this colour.
        setupRaised();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Raised and icon-only buttons fade to disabledAlpha when disabled. Flat buttons stay
        // opaque and rely on the disabled entry of their colour lists.
        if (styleType == 0 || styleType == 2) {
            if (enabled) {
                setAlpha(1.0f);
            } else {
                setAlpha(disabledAlpha);
            }
        } else {
            setAlpha(1.0f);
        }

        // textPaint is null until readAttributes creates it, so calls made before then only update
        // the alpha.
        if (textPaint != null) {
            textPaint.setColor(getCurrentTextColor());
        }
    }

    public void setTextVisible(boolean visible) {
        this.textVisible = visible;
        postInvalidateOnAnimation();
    }

    /**
     * While progress shows, the label is hidden by a transparent text color and the button is
     * disabled. The color is saved only if progress was not already showing, and restored only if
     * it was. Hiding progress always re-enables the button.
     */
    public void setShowProgress(boolean showProgress) {
        if (showProgress) {
            if (!showingProgress) {
                savedTextColor = getCurrentTextColor();
            }
            setTextColor(Color.TRANSPARENT);
            progressDrawable.start();
        } else if (showingProgress) {
            progressDrawable.stop();
            setTextColor(savedTextColor);
        }
        showingProgress = showProgress;
        // Disabling also applies disabledAlpha for raised and icon-only styles, so those buttons
        // fade while the spinner runs.
        setEnabled(!showingProgress);
        postInvalidateOnAnimation();
    }

    @ColorInt
    public int resolveColor(@AttrRes int colorAttr) {
        return DisplayUtils.resolveColorAttribute(getContext(), colorAttr);
    }

    public void setSize(int size) {
        this.sizeType = size;
        // The raised style's padding, the icon size and the height from onMeasure follow the size,
        // as readAttributes sets them up, so they are set again and a new layout is requested.
        if (styleType == 0) {
            horizontalPadding = 0;
            if (sizeType == 0) {
                horizontalPadding = getDimensionPixel(R.dimen.subline_button_padding_horizontal);
            } else if (sizeType == 1) {
                horizontalPadding = getDimensionPixel(R.dimen.subline_button_compact_padding_horizontal);
            }
            setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
        }
        needsLayout = true;
        setIcon(icon);
        requestLayout();
        invalidate();
    }

    @VisibleForTesting
    public void setupFlat() {
        Drawable flatDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sublinebutton_flat_background);
        Drawable drawable = new LayerDrawable(new Drawable[]{flatDrawable});
        // The medium sans-serif face is requested only on Lollipop and later; earlier versions get
        // plain sans-serif.
        setTypeface(Typeface.create(VersionUtils.isLollipopOrHigher() ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
        if (VersionUtils.isLollipopOrHigher()) {
            // With null content the ripple draws nothing at rest and shows only the press effect,
            // clipped to the flat background's shape used as mask.
            drawable = createRipple(flatColor, null, flatDrawable);
        }
        setBackground(drawable);
        // Without ripples, the background is multiplied by a list that is transparent except when
        // pressed or focused, where flatColor shows.
        if (!hasLollipop) {
            ViewCompat.setBackgroundTintList(this, getStrokeColorList());
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.MULTIPLY);
        }
        if (VersionUtils.isLollipopOrHigher()) {
            setLetterSpacing(0.f);
        }
        setTextColor(getFlatTextColorList());
    }


    public void setRaisedType(@RtButton.RaisedType int type) {
        this.raisedType = type;
        setupRaised();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height always comes from a dimension for the style and size. Only a sizeType outside
        // 0 and 1 keeps the parent's height, and even then it is forced to EXACTLY.
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (styleType == 0) {
            if (sizeType == 0) {
                newHeight = getDimensionPixel(R.dimen.subline_button_height);
            } else if (sizeType == 1) {
                newHeight = getDimensionPixel(R.dimen.subline_button_compact_height);
            }
        } else if (styleType == 1) {
            newHeight = getDimensionPixel(R.dimen.subline_button_flat_height);
        } else if (styleType == 2) {
            if (sizeType == 0) {
                newHeight = getDimensionPixel(R.dimen.subline_button_oultine_height);
            } else if (sizeType == 1) {
                newHeight = getDimensionPixel(R.dimen.subline_button_outline_compact_height);
            }
            // The icon-only style forces the width to equal the height, making the button square.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw paints the background before onDraw, so a hidden label still leaves the
        // background visible while icon, label, subline and spinner are skipped.
        if (!textVisible) {
            return;
        }

        updateTextLayout();

        if (ellipsizedText != null && styleType == 0 && sizeType == 0 && !showingProgress) {
            // textPaint centres horizontally, so x is half the width, and the baseline sits
            // textOffsetY above the bottom edge.
            canvas.drawText(ellipsizedText.toString(), getWidth() >> 1, getHeight() - textOffsetY, textPaint);
        }

        if (showingProgress) {
            // The spinner is drawn before the translate, so it stays at the bounds set in
            // onSizeChanged.
            progressDrawable.draw(canvas);
        }

        // This shifts only the superclass drawing of icon and label, centring them horizontally
        // and lifting them above the subline.
        canvas.translate(horizontalOffset, verticalOffset);

        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int cx = w / 2;
        int cy = h / 2;
        // The spinner is a square of twice progressRadius centred in the view. For example, a
        // 200x48 button with radius 12 gets bounds (88, 12, 112, 36).
        progressDrawable.setBounds(cx - progressRadius, cy - progressRadius, cx + progressRadius, cy + progressRadius);
    }


    private void initProgress() {
        progressRadius = getResources().getDimensionPixelSize(R.dimen.subline_button_progress_diameter) / 2;
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.subline_button_progress_stroke_width);
        int progressColor = Color.WHITE;
        // initProgress runs after readAttributes, so styleType and savedTextColor are already set.
        // Flat buttons spin in the secondaryColor value, others in white.
        if (styleType == 1) {
            progressColor = savedTextColor;
        }
        progressDrawable = new SpinnerDrawable(getContext(), progressColor, strokeWidth);
        // The callback lets the spinner's animation invalidate this view; see verifyDrawable.
        progressDrawable.setCallback(this);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {

        TypedArray aColors = getContext().obtainStyledAttributes(attrs, R.styleable.subline_colors, defStyle, 0);

        primaryColor = aColors.getColor(R.styleable.subline_colors_primaryColor, Color.RED);
        accentColor = aColors.getColor(R.styleable.subline_colors_accentColor, Color.GREEN);
        strokeColor = aColors.getColor(R.styleable.subline_colors_strokeColor, Color.TRANSPARENT);
        borderColor = aColors.getColor(R.styleable.subline_colors_borderColor, Color.TRANSPARENT);
        // If the theme gives no disabledAlpha, raised and icon-only buttons become fully
        // transparent when disabled.
        disabledAlpha = aColors.getFloat(R.styleable.subline_colors_disabledAlpha, 0.f);
        flatColor = aColors.getColor(R.styleable.subline_colors_flatColor, Color.TRANSPARENT);
        flatBorderColor = aColors.getColor(R.styleable.subline_colors_flatBorderColor, Color.TRANSPARENT);
        aColors.recycle();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.subline_style, defStyle, 0);

        // hasValue tells an absent attribute apart from one set to 0, which getInt alone cannot.
        hasColorValue = a.hasValue(R.styleable.subline_style_colorValue);
        hasSecondaryColor = a.hasValue(R.styleable.subline_style_secondaryColor);

        styleType = a.getInt(R.styleable.subline_style_styleType, 0);
        raisedType = a.getInt(R.styleable.subline_style_raisedType, 0);
        sizeType = a.getInt(R.styleable.subline_style_sizeType, 0);

        colorValue = a.getInt(R.styleable.subline_style_colorValue, 0);
        savedTextColor = a.getColor(R.styleable.subline_style_secondaryColor, Color.TRANSPARENT);
        tintIcon = a.getBoolean(R.styleable.subline_style_tintIcon, true);

        sublineText = a.getString(R.styleable.subline_style_subline);
        // The style, size, tint flag and colour attributes are read first because setIcon uses
        // them for icon size and tint.
        setIcon(a.getDrawable(R.styleable.subline_style_icon));

        a.recycle();

        // The subline paint must exist before setupRaised, which sets its colour.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.subline_button_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (styleType == 0) {
            setupRaised();
        } else if (styleType == 1) {
            setupFlat();
        } else if (styleType == 2) {
            setupElevated();
        }

        horizontalPadding = 0;
        if (sizeType == 0) {
            horizontalPadding = getDimensionPixel(R.dimen.subline_button_padding_horizontal);
        } else if (sizeType == 1) {
            horizontalPadding = getDimensionPixel(R.dimen.subline_button_compact_padding_horizontal);
        }

        // The style overrides the size padding: flat uses its own value and icon-only uses none.
        if (styleType == 1) {
            horizontalPadding = getDimensionPixel(R.dimen.subline_button_flat_padding_horizontal);
        } else if (styleType == 2) {
            horizontalPadding = 0;
        }
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) (fm.descent - fm.ascent);

        // Calling this again applies disabledAlpha and the text paint colour now that the style is
        // known.
        setEnabled(isEnabled());

        // The label starts at the left edge; horizontal centring comes from the canvas shift in
        // onDraw.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }


    private void setupRaised() {
        Drawable simpleBackground = ContextCompat.getDrawable(getContext(), R.drawable.subline_button_raised_background);
        Drawable drawable = new LayerDrawable(new Drawable[]{simpleBackground});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The ripple uses accentColor for raisedType 1 and primaryColor otherwise.
            int rippleColor = raisedType == 1 ? accentColor : primaryColor;
            drawable = createRipple(rippleColor, simpleBackground, null);
        }
        // The drawable is mutated before tinting, so the tint stays on this button's copy.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, getBackgroundTint());
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.MULTIPLY);

        // raisedType 1 layers a state-dependent border over the background.
        if (raisedType == 1) {
            int topColor = resolveColorRes(R.color.subline_button_raised_stroke_top);
            int bottomColor = resolveColorRes(R.color.subline_button_raised_stroke_bottom);
            // Before Lollipop a different pair of stroke colours is used.
            if (!hasLollipop) {
                topColor = resolveColorRes(R.color.subline_button_raised_stroke_top_debug);
                bottomColor = resolveColorRes(R.color.subline_button_raised_stroke_bottom_debug);
            }
            wrapped = createStateDrawable(wrapped, getResources().getDimensionPixelSize(R.dimen.subline_button_stroke_width), topColor, bottomColor, Color.TRANSPARENT);
        }

        // On API 21 exactly, the unwrapped drawable is set and tinted through the support
        // background tint, so the wrapped drawable and any stroke layer are not the ones shown
        // there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            setBackground(drawable);
            setSupportBackgroundTintList(getBackgroundTint());
            setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        } else {
            setBackground(wrapped);
        }

        setTextColor(getTextColorList());
        textPaint.setColor(getCurrentTextColor());
    }

    private void setupElevated() {
        // The icon-only style clears any label and reuses the raised background.
        setText("");
        setupRaised();

        // Removing the minimum width lets the square measure from onMeasure stand.
        setMinWidth(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator animator = AnimatorInflater.loadStateListAnimator(getContext(), R.animator.subline_raised_state_animator);
            setStateListAnimator(animator);
        }
    }

    private Drawable wrapWithScale(Drawable drawable, int size) {
        // The scale factor is one minus the target size over the intrinsic height. For example, a
        // 48px icon at size 24 gives 0.5.
        float factor = 1 - (float) size / drawable.getIntrinsicHeight();
        ScaleDrawable wrapper = new ScaleDrawable(drawable, 0, factor, factor);
        // 10000 is the maximum drawable level.
        wrapper.setLevel(10000);
        wrapper.setBounds(0, 0, size, size);
        return wrapper;
    }

    private int getIconSize() {
        if (styleType == 2) {
            // The icon-only style has its own pair of icon sizes; all other styles share the
            // regular pair. Each pair is picked by sizeType.
            return getDimensionPixel(sizeType == 0 ? R.dimen.subline_button_outline_icon_size : R.dimen.subline_button_outline_compact_icon_size);
        } else {
            return getDimensionPixel(sizeType == 0 ? R.dimen.subline_button_icon_size : R.dimen.subline_button_compact_icon_size);
        }
    }

    private void updateTextLayout() {
        // Before attachment the width is not known, so the offsets keep their last values.
        if (!isAttachedToWindow()) {
            return;
        }
        float totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        TransformationMethod method = getTransformationMethod();
        // The width is measured on the transformed text, such as an all-caps form, because that is
        // what the superclass draws.
        CharSequence transformation = method != null ? method.getTransformation(getText(), this) : getText();
        float textWidth = getPaint().measureText(transformation.toString());
        Drawable[] drawables = getCompoundDrawables();
        int drawableWidth = drawables[0] != null ? getIconSize() : 0;
        // The icon gap counts only when both an icon and visible text are present.
        int padding = textWidth > 0 && drawables[0] != null ? getCompoundDrawablePadding() : 0;

        if (needsLayout) {
            // If the icon, gap and label overflow the width left by full padding, the padding is
            // halved. For example, width 200 and padding 32 leave 136; content of 150 drops the
            // padding to 16 on each side.
            if (drawableWidth + padding + textWidth > getWidth() - horizontalPadding * 2 && horizontalPadding > 0) {
                setPadding(horizontalPadding / 2, getPaddingTop(), horizontalPadding / 2, getPaddingBottom());
            } else {
                setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
            }
            totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            needsLayout = false;
        }


        // Icon-only buttons centre just the icon.
        if (styleType == 2) {
            textWidth = 0;
            padding = 0;
        }

        // The offset is clamped at 0 so content wider than the space starts at the left padding.
        // For example, 168 of space and 100 of content give 34.
        horizontalOffset = Math.max((totalWidth - (drawableWidth + textWidth + padding)) / 2, 0);
        verticalOffset = 0f;

        if (sublineText != null && styleType == 0 && sizeType == 0) {
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            textPaint.getTextBounds(sublineText, 0, sublineText.length(), sublineBounds);

            // The label's height and the subline's height are stacked, and half of the leftover
            // height goes above and below. For example, height 56, label 14 and textHeight 18 give
            // 12.
            textOffsetY = (getHeight() - textBounds.height() - textHeight) >> 1;

            int offsetY = (getHeight() >> 1) - (textBounds.height() >> 1) - textOffsetY;

            // The canvas moves up by the label's centre offset minus that gap. In the example, 28
            // - 7 - 12 = 9, so the label rises 9px.
            verticalOffset = -offsetY;

            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // The subline is cut with an ellipsis to the padded width.
            ellipsizedText = TextUtils.ellipsize(sublineText, textPaint, maxWidth, TextUtils.TruncateAt.END);
        } else if (sublineText == null) {
            // A cleared subline becomes empty text, so onDraw draws nothing visible for it.
            ellipsizedText = "";
        }

    }

    private
    @Px
    int getDimensionPixel(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    @ColorInt
    private int resolveColorRes(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }


    private ColorStateList getBackgroundTint() {
        int tintColor = defaultColor;
        // raisedType 0 tints with colorValue when one was given, raisedType 1 tints white, and
        // anything else uses defaultColor.
        if (raisedType == 0 && hasColorValue) {
            tintColor = colorValue;
        } else if (raisedType == 1) {
            tintColor = resolveColorRes(R.color.white);
        }
        int compositeColor = raisedType == 0 ? primaryColor : accentColor;
        // Before Lollipop there is no ripple, so the pressed colour is primary or accent
        // composited over the tint. On later versions it equals the tint and the ripple shows the
        // press.
        if (!hasLollipop) {
            compositeColor = ColorUtils.compositeColors(compositeColor, tintColor);
        } else {
            compositeColor = tintColor;
        }

        // The disabled state takes strokeColor.
        return createColorStateList(tintColor, compositeColor, strokeColor);
    }

    private ColorStateList getTextColorList() {
        // raisedType 0 prefers secondaryColor then white. raisedType 1 prefers secondaryColor,
        // then colorValue, then defaultColor. Any other raisedType gives black, with borderColor
        // when disabled.
        int colorInt = Color.BLACK;

        if (raisedType == 0) {
            if (hasSecondaryColor) {
                colorInt = savedTextColor;
            } else {
                colorInt = resolveColorRes(R.color.white);
            }
        } else if (raisedType == 1) {
            if (hasSecondaryColor) {
                colorInt = savedTextColor;
            } else if (hasColorValue) {
                colorInt = colorValue;
            } else {
                colorInt = defaultColor;
            }
        }

        return createColorStateList(colorInt, colorInt, borderColor);
    }

    private ColorStateList getStrokeColorList() {
        return createColorStateList(Color.TRANSPARENT, flatColor, Color.TRANSPARENT);
    }

    private ColorStateList getFlatTextColorList() {
        // The flat text colour prefers secondaryColor, then colorValue, then defaultColor, with
        // flatBorderColor when disabled.
        int textColor = defaultColor;
        if (hasSecondaryColor) {
            textColor = savedTextColor;
        } else if (hasColorValue) {
            textColor = colorValue;
        }
        return createColorStateList(textColor, textColor, flatBorderColor);
    }

    private Drawable createStateDrawable(Drawable initial, int width, int topColor, int bottomColor, int disabledColor) {
        // The states are added in the same first-match order as createColorStateList: disabled,
        // pressed or focused with bottomColor, and otherwise topColor.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(stateDisabled, createStroke(width, disabledColor));
        drawable.addState(statePressed, createStroke(width, bottomColor));
        drawable.addState(stateFocused, createStroke(width, bottomColor));
        drawable.addState(stateEmpty, createStroke(width, topColor));

        // The stroke list is the upper layer, drawn over the initial background.
        return new LayerDrawable(new Drawable[]{initial, drawable});
    }

    private Drawable createStroke(int width, int normalColor) {

        GradientDrawable stroke = new GradientDrawable();
        stroke.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.subline_button_corner_radius));
        // Only the stroke and corner radius are set on this drawable.
        stroke.setStroke(width, normalColor);
        return stroke;
    }

}
