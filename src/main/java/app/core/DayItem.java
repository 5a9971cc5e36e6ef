package app.core;

import android.support.annotation.ColorInt;

public class DayItem extends PlanItem {

    private final boolean highlighted;
    private final boolean selected;
    @ColorInt
    private final int backgroundColor;
    @ColorInt
    private final int textColor;
    private final String dayNumber;
    private final String dayShortName;
    private final boolean enabled;

    public float getProgress() {
        return progress;
    }

    private final float progress;

    /**
     * The title and subtitle1 arguments go to PlanItem; dayNumber and dayShortName are kept here. All
     * fields are final, so a changed style needs a new instance.
     */
    public DayItem(boolean highlighted, boolean selected, boolean enabled, String title, String subtitle1, @ColorInt int backgroundColor, @ColorInt int textColor, String dayNumber, String dayShortName, float progress) {
        super(title, subtitle1);
        this.highlighted = highlighted;
        this.selected = selected;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // This field holds dayNumber, not the title passed to PlanItem; getDayNumber reads it.
        this.dayNumber = dayNumber;
        this.dayShortName = dayShortName;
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

    public String getDayNumber() {
        return dayNumber;
    }

    public String getDayShortName() {
        return dayShortName;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return selected;
    }
}
