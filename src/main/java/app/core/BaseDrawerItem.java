/*
 * Describes one navigation-drawer entry: what its row shows (title and icon resources or a
 * drawable, subtitle, badge, arrow, divider, background) and what choosing it does. createView
 * inflates or reuses a row and passes every display field to ViewHolder.bind. bind also recolours
 * the row in one of three ways: for a set background, for the adapter's selected position, or for
 * neither. handleClick tries, in order, an explicit intent, an activity class, then a URL. When
 * none of these is set it returns false, so the caller can show the fragment named by
 * fragmentClassName through createFragment. The hosting activity reads the layout flags
 * (transparent toolbar, content behind toolbar or status bar) when it switches to the item.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseDrawerItem implements ListItem {
    protected String badge;
    protected boolean showArrow = false;
    protected String subtitle;
    /**
     * Zero means no custom background; any non-zero value makes bind use it as the row background,
     * with the highlight title colour and an overriding icon tint.
     */
    protected int backgroundRes;
    /**
     * String resource for the row's own title, passed to TextView.setText(int); titleRes is the
     * separate resource the activity puts in the toolbar.
     */
    protected int textRes;
    protected int iconRes;
    protected boolean enabled = true;
    protected boolean showDivider;
    private int itemId;
    private String url;
    /**
     * When non-null this drawable is shown, and iconRes is ignored for the row.
     */
    private Drawable icon;
    private Intent intent;
    private boolean contentBehindStatusBar = false;
    private Class activityClass;
    private boolean toolbarTransparent = false;
    private int titleRes;
    private boolean contentBehindToolbar;
    /**
     * Class name and arguments handed to Fragment.instantiate by createFragment, so each call
     * builds a new fragment instance.
     */
    private String fragmentClassName;
    private Bundle fragmentArgs;

    /**
     * Only subclasses and code in this package can create items; every field starts at its
     * declared default.
     */
    protected BaseDrawerItem() {
    }

    /**
     * A disabled item returns a fresh empty View and ignores convertView. The row counts as
     * selected only when an adapter is given and its selected index equals position; with a null
     * adapter nothing is highlighted.
     */
    public View createView(Context ctx, int position, View convertView, ViewGroup parent, ItemAdapter adapter) {
        if (!this.enabled) {
            return new View(parent.getContext());
        }
        boolean isSelected = adapter != null ? adapter.getSelectedIndex() == position : false;
        ViewHolder holder;
        // A recycled view without a holder tag, such as the empty View a disabled item returns, is
        // not reused: a new row is inflated, and the ViewHolder constructor stores itself as that
        // row's tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layouts.DRAWER_ITEM, parent, false);
            holder = new ViewHolder(ctx, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(ctx, this.textRes, this.iconRes, this.icon, isSelected, this.showArrow, this.subtitle, this.backgroundRes, this.badge, this.showDivider);
        return convertView;
    }

    public String getFragmentClassName() {
        return this.fragmentClassName;
    }

    public int getId() {
        return this.itemId;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    /** The title is a resource (getTitleRes); there is no title text. */
    @Override
    public String getTitle() {
        return null;
    }

    public Fragment createFragment(Context context) {
        return Fragment.instantiate(context, this.fragmentClassName, this.fragmentArgs);
    }

    /**
     * Precedence is intent, then activityClass, then url; for example, an item with both an
     * activity class and a URL opens the activity. The URL goes out as a VIEW intent, so whichever
     * app resolves it handles it. Returning false tells the caller that nothing was started.
     */
    public boolean handleClick(BaseActivity activity) {
        if (this.intent != null) {
            activity.startActivity(this.intent);
            return true;
        } else if (this.activityClass != null) {
            activity.startActivity(new Intent(activity, this.activityClass));
            return true;
        } else if (this.url != null) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
            return true;
        } else {
            return false;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isVisibleFor(BaseActivity activity) {
        return true;
    }

    @Override
    public boolean isSeparator() {
        return false;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return !this.enabled;
    }

    @Override
    public int getIconRes() {
        return this.iconRes;
    }

    public boolean isContentBehindStatusBar() {
        return this.contentBehindStatusBar;
    }

    public boolean isToolbarTransparent() {
        return this.toolbarTransparent;
    }

    public boolean isContentBehindToolbar() {
        return this.contentBehindToolbar;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row; the instance
     * is kept as the row's tag for later reuse.
     */
    public static class ViewHolder {
        public View container;
        public ImageView icon;
        public TextView title;
        public View arrow;
        public TextView subtitle;
        public TextView badge;
        public View divider;

        public ViewHolder(Context ctx, View itemView) {
            // Layouts with no CONTAINER child use the row view itself as the container, so
            // background changes still have a target.
            this.container = itemView.findViewById(AppResources.Ids.CONTAINER);
            if (this.container == null) {
                this.container = itemView;
            }
            this.icon = (ImageView) itemView.findViewById(AppResources.Ids.ICON);
            this.title = (TextView) itemView.findViewById(AppResources.Ids.TITLE);
            this.arrow = itemView.findViewById(AppResources.Ids.ARROW);
            this.subtitle = (TextView) itemView.findViewById(AppResources.Ids.SUBTITLE);
            this.badge = (TextView) itemView.findViewById(AppResources.Ids.BADGE);
            this.divider = itemView.findViewById(AppResources.Ids.DIVIDER);
            itemView.setTag(this);
        }

        /**
         * Every view is set on each call, including hiding views and resetting colours, because a
         * recycled row still carries the state of the item bound before.
         */
        public void bind(Context ctx, int textRes, int iconRes, Drawable icon, boolean isSelected, boolean showArrow, String subtitle, int backgroundRes, String badge, boolean showDivider) {
            this.title.setText(textRes);
            if (icon == null) {
                this.icon.setImageResource(iconRes);
            } else {
                this.icon.setImageDrawable(icon);
            }
            this.arrow.setVisibility(showArrow ? 0 : 8);
            this.badge.setVisibility(badge != null ? 0 : 8);
            // A null badge both hides the badge view and clears its text.
            this.badge.setText(badge);
            this.subtitle.setText(subtitle);
            this.divider.setVisibility(showDivider ? 0 : 8);
            Resources res = ctx.getResources();
            // The drawable is read after the image was set above, so the tint applies to the newly
            // bound icon. mutate gives this drawable its own state, so the colour filter does not
            // spread to other users of the same resource.
            Drawable iconDrawable = this.icon.getDrawable();
            // A custom background takes priority over selection: a selected item with
            // backgroundRes set still gets this branch, not the selected colours.
            if (backgroundRes != 0) {
                this.container.setBackgroundResource(backgroundRes);
                this.title.setTextColor(res.getColor(AppResources.Colors.TEXT_HIGHLIGHT));
                if (iconDrawable != null) iconDrawable.mutate().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            } else if (isSelected) {
                this.container.setBackgroundColor(res.getColor(AppResources.Colors.BACKGROUND_SELECTED));
                if (iconDrawable != null) iconDrawable.mutate().setColorFilter(res.getColor(AppResources.Colors.ICON_SELECTED), PorterDuff.Mode.SRC_ATOP);
                this.title.setTextColor(res.getColor(AppResources.Colors.ICON_SELECTED));
            } else {
                // Background resource 0 removes any background left by a previously bound item.
                this.container.setBackgroundResource(0);
                if (iconDrawable != null) iconDrawable.mutate().setColorFilter(res.getColor(AppResources.Colors.ICON), PorterDuff.Mode.SRC_ATOP);
                this.title.setTextColor(res.getColor(AppResources.Colors.TEXT));
            }
        }
    }
}
