/*
 * Holds the fixed title, subtitle and icon of one pager page.
 */
package app.core;

import android.support.annotation.DrawableRes;

/**
 * One page of an item pager: title, subtitle and icon.
 */
public class PagerItem {
    private final String title;
    private final String subtitle;
    /**
     * A drawable resource id, not a drawable. The annotation lets lint check that callers pass
     * one.
     */
    @DrawableRes
    private final int icon;

    public PagerItem(String title, String subtitle, @DrawableRes int icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
