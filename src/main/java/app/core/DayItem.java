package app.core;

import android.support.annotation.ColorInt;

public class DayItem extends PlanItem {

    private final boolean highlighted;
    private final boolean selected;
    @ColorInt
    private final int backgroundColor;
    @ColorInt
    private final int textColor;
    private final String title;
    private final String subtitle2;
    private final boolean enabled;

    public float getProgress() {
        return progress;
    }

    private final float progress;

    /**
     * The title and subtitle1 arguments go to PlanItem; title2 and subtitle2 are kept here. All
     * fields are final, so a changed style needs a new instance.
     */
    public DayItem(boolean highlighted, boolean selected, boolean enabled, String title, String subtitle1, @ColorInt int backgroundColor, @ColorInt int textColor, String title2, String subtitle2, float progress) {
        super(title, subtitle1);
        this.highlighted = highlighted;
        this.selected = selected;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // This field holds title2, not the title passed to PlanItem; getTitle2 reads it.
        this.title = title2;
        this.subtitle2 = subtitle2;
        this.enabled = enabled;
        this.progress = progress;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle2() {
        return title;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return selected;
    }
}
