/*
 * Describes one navigation entry with an id, an optional text title, icon and title resource ids,
 * a drawable and a priority. Two items count as equal when they have the same id. The constructor
 * is package-private, so code outside app.core builds items through Builder, whose build()
 * requires either a title or a non-zero icon resource id.
 */
package app.core;

import android.graphics.drawable.Drawable;

public class NavigationItem {

    private final String id;
    private final String title;
    private final int iconResId;
    private final int titleResId;
    private final int priority;
    private final Drawable icon;

    /**
     * Within app.core, items can be created here directly, which skips the title check in
     * Builder.build().
     */
    NavigationItem(String id, String title, int iconResId, int titleResId, Drawable icon, int priority) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.priority = priority;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another NavigationItem with the same non-null id; title, icons and
        // priority are ignored, and an item with a null id is not equal even to itself.
        // NavigationData's contains checks depend on this.
        return obj instanceof NavigationItem && id != null && id.equals(((NavigationItem) obj).getId());
    }

    public static class Builder {
        private String id;
        private String title;
        private int iconResId;
        private int titleResId;
        private Drawable icon;
        private int priority;

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder withTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public NavigationItem build() {
            // Rejects only when both are missing. A null title with iconResId 5 passes, as does a
            // title with iconResId 0. titleResId is not considered, and id may stay null.
            if (title == null && iconResId == 0) {
                throw new IllegalArgumentException("no title for navigationItem");
            }
            return new NavigationItem(id, title, iconResId, titleResId, icon, priority);
        }
    }
}
