/*
 * Card-like layout that inflates a data-bound view with an icon, a title, a main message and a
 * call-to-action button. Its constructor inflates the binding, applies the XML attributes
 * (visibility, texts, colors and a tinted icon), then hooks the button to a CtaClickListener. That
 * listener calls back into onCtaButtonClick, which forwards to at most one registered
 * OnCtaButtonClickListener. In the layout editor preview the constructor returns before inflating,
 * so binding stays null there.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

@Instrumented
public class CtaLayout extends PercentFrameLayout
    {
    /**
     * Holds the inflated child views. Every setter below goes through it.
     */
    private CtaBinding binding;

    private OnCtaButtonClickListener onCtaButtonClickListener;

    /**
     * Tint applied to icons set later. It is 0 until applyAttributes reads the attribute or its
     * fallback.
     */
    private
    @ColorInt
    int iconColor;

    public CtaLayout(@NonNull Context context)
        {
        this(context, null);
        }

    public CtaLayout(@NonNull Context context, @Nullable AttributeSet attrs)
        {
        // Uses the layout's default style attribute when the XML gives no explicit style.
        this(context, attrs, ResourceIds2.BoolRes.defStyleAttr);
        }

    public CtaLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle)
        {
        super(context, attrs, defStyle);
        if (isInEditMode())
            {
            return;
            }
        // attachToRoot is true, so the inflated views become children of this layout.
        binding = (CtaBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), ResourceIds2.LayoutRes2.ctaLayout, this, true);

        // applyAttributes recycles this array, so it must not be used after the call.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ResourceIds2.Styleable.ctaLayoutAttrs, defStyle, 0);
        applyAttributes(styledAttrs);

        CtaButton button = binding.ctaButton;
        CtaClickListener listener = new CtaClickListener(this);
        // A View button gets its listener through the New Relic instrumentation helper. Anything
        // else gets a plain setOnClickListener.
        if (!(button instanceof View))
            {
            button.setOnClickListener(listener);
            }
        else
            {
            ViewInstrumentation.setOnClickListener((View) button, listener);
            }

        // The layout consumes touches as a whole. Turning off child clipping lets children draw
        // beyond their bounds.
        setClickable(true);
        setClipChildren(false);
        }

    /**
     * Clicks are dropped when no listener is registered.
     */
    void onCtaButtonClick(View v)
        {
        if (onCtaButtonClickListener != null)
            {
            onCtaButtonClickListener.onClick();
            }

        }

    /**
     * The drawable is wrapped and mutated so the tint does not spread to other users of the same
     * drawable resource. SRC_IN keeps the icon's alpha shape and replaces its colors. A null input
     * returns null.
     */
    private static Drawable tintDrawable(Drawable inputDrawable, @ColorInt int tintColor)
        {
        if (inputDrawable == null)
            {
            return null;
            }
        Drawable tintedIcon = DrawableCompat.wrap(inputDrawable).mutate();
        DrawableCompat.setTintMode(tintedIcon, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(tintedIcon, tintColor);
        return tintedIcon;
        }

    /**
     * Retints the drawable already shown, and only when the color actually changes.
     */
    public void setIconColor(@ColorInt int color)
        {
        if (iconColor != color)
            {
            iconColor = color;
            binding.icon.setImageDrawable(tintDrawable(binding.icon.getDrawable(), color));
            }
        }

    public void setOnCtaButtonClickListener(OnCtaButtonClickListener listener)
        {
        this.onCtaButtonClickListener = listener;
        }

    public void setCtaButtonVisibility(boolean ctaVisible)
        {
        binding.ctaButton.setVisibility(ctaVisible ? VISIBLE : GONE);
        }

    public void setIconVisibility(boolean iconVisible)
        {
        binding.icon.setVisibility(iconVisible ? VISIBLE : GONE);
        }

    public void setTitleVisibility(boolean titleVisible)
        {
        binding.titleView.setVisibility(titleVisible ? VISIBLE : GONE);
        }

    public void setMainMessageVisibility(boolean mainMessageVisible)
        {
        binding.mainMessageView.setVisibility(mainMessageVisible ? VISIBLE : GONE);
        }


    public void setTitle(String title)
        {
        binding.titleView.setText(title);
        }

    public void setMainMessage(String mainMessage)
        {
        binding.mainMessageView.setText(mainMessage);
        }

    public void setCtaButtonText(String buttonText)
        {
        binding.ctaButton.setText(buttonText);
        }

    /**
     * Tints with the current iconColor, so a later setIconColor can still retint this icon.
     */
    public void setIconDrawable(Drawable icon)
        {
        binding.icon.setImageDrawable(tintDrawable(icon, iconColor));
        }

    public void setTitleColor(@ColorInt int color)
        {
        binding.titleView.setTextColor(color);
        }

    public void setMainMessageColor(@ColorInt int color)
        {
        binding.mainMessageView.setTextColor(color);
        }

    @ColorInt
    public int getThemeColor(@AttrRes int colorAttr)
        {
        return DisplayUtils.getThemeAttrColor(getContext(), colorAttr);
        }

    private void applyAttributes(TypedArray styledAttrs)
        {
        if (styledAttrs == null)
            {
            return;
            }

        // All four parts are visible unless the XML turns them off.
        boolean iconVisible = styledAttrs.getBoolean(ResourceIds2.Styleable.iconVisible, true);
        boolean titleVisible = styledAttrs.getBoolean(ResourceIds2.Styleable.titleVisible, true);
        boolean mainMessageVisible = styledAttrs.getBoolean(ResourceIds2.Styleable.mainMessageVisible, true);
        boolean ctaVisible = styledAttrs.getBoolean(ResourceIds2.Styleable.ctaVisible, true);

        setIconVisibility(iconVisible);
        setCtaButtonVisibility(ctaVisible);
        setMainMessageVisibility(mainMessageVisible);
        setTitleVisibility(titleVisible);

        if (styledAttrs.hasValue(ResourceIds2.Styleable.title))
            {
            setTitle(styledAttrs.getString(ResourceIds2.Styleable.title));
            }

        if (styledAttrs.hasValue(ResourceIds2.Styleable.mainMessage))
            {
            setMainMessage(styledAttrs.getString(ResourceIds2.Styleable.mainMessage));
            }

        if (styledAttrs.hasValue(ResourceIds2.Styleable.ctaText))
            {
            setCtaButtonText(styledAttrs.getString(ResourceIds2.Styleable.ctaText));
            }

        // default text color
        int textColorDefault = getThemeColor(android.R.attr.textColorTertiary);

        //set given colors or fall back to the theme color

        if (styledAttrs.hasValue(ResourceIds2.Styleable.titleColor))
            {
            // Colors are applied only when the attribute is present. Otherwise the inflated layout
            // keeps its own text colors.
            setTitleColor(styledAttrs.getColor(ResourceIds2.Styleable.titleColor, textColorDefault));
            }

        if (styledAttrs.hasValue(ResourceIds2.Styleable.mainMessageColor))
            {
            setMainMessageColor(styledAttrs.getColor(ResourceIds2.Styleable.mainMessageColor, textColorDefault));
            }

        // Must be set before the icon below is loaded, so the XML icon gets the configured tint.
        // It falls back to the theme's tertiary text color.
        this.iconColor = styledAttrs.getColor(ResourceIds2.Styleable.iconColor, textColorDefault);

        //set drawable icon
        if (styledAttrs.hasValue(ResourceIds2.Styleable.icon))
            {
            int iconResId = styledAttrs.getResourceId(ResourceIds2.Styleable.icon, -1);
            setIconDrawable(AppCompatResources.getDrawable(getContext(), iconResId));
            }

        styledAttrs.recycle();
        }

    /**
     * Click callback with no arguments. CtaLayout invokes it for each button click.
     */
    @FunctionalInterface
    public interface OnCtaButtonClickListener
        {
        void onClick();
        }
    }
