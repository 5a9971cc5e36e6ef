/*
 * Immutable record of a list entry's texts, icon and integer type, assembled through the nested
 * Builder because the constructor is package-private. The has-checks use TextUtils.isEmpty, so a
 * null and an empty string both count as absent.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ContentItem {

    private final String title;
    private final String subtitle;
    private final String summary;
    private final String footer;
    private final String detail;
    private final Drawable icon;

    private final int type;

    ContentItem(String title, String subtitle, String summary, String footer, String detail, Drawable image, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.footer = footer;
        this.detail = detail;
        this.icon = image;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getFooter() {
        return footer;
    }

    public String getDetail() {
        return detail;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * False for both a null and an empty detail.
     */
    public boolean hasDetail() {
        return !TextUtils.isEmpty(detail);
    }

    /**
     * True only when there is summary text but no title text; for example, title "" with summary
     * "Hi" gives true, while title "A" with the same summary gives false.
     */
    public boolean hasSummaryWithoutTitle() {
        return !TextUtils.isEmpty(summary) && TextUtils.isEmpty(title);
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public int getType() {
        return type;
    }

    /**
     * Fields left unset stay null, and type stays 0; each setter returns the same builder so calls
     * can be chained.
     */
    public static class Builder {

        private String title;
        private String subtitle;
        private String summary;
        private String footer;
        private String detail;
        private Drawable icon;
        private int type;

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new item from the current values, so one builder can produce several
         * items.
         */
        public ContentItem build() {
            return new ContentItem(title, subtitle, summary, footer, detail, icon, type);
        }

    }


}
