/*
 * A navigation drawer entry with a title, an icon, and either a selection callback or a Fragment
 * class to open. getView inflates or reuses a row, styles it as selected or unselected by
 * comparing positions, then fills in the title and icon. createFragment instantiates the stored
 * Fragment class name with the inherited arguments. onSelect runs the listener, if there is one,
 * and reports whether it did. titleRes and arguments are inherited from o.DrawerItem.
 */
package com.dradatro.android.me.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.me.activities.MeDrawerActivity;
import com.dradatro.android.me.lite.R;

import o.DailyProgressUtil;
import o.FontLoader;

public final class PrimaryDrawerItem extends o.DrawerItem {
    /**
     * When false, any color filter is cleared in both states, so the icon keeps its own colors.
     */
    private boolean iconTinted = true;
    public OnItemSelectedListener listener;
    private int iconRes;
    /**
     * Null for items built with the listener constructor.
     */
    public String fragmentClassName;

    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    /**
     * Cached in the row view's tag, so a reused row skips the view lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.list_item_drawer_container)
        View root;
        @InjectView(R.id.list_item_drawer_icon)
        ImageView icon;
        @InjectView(R.id.list_item_drawer_title)
        TextView title;

        public static ViewHolder create(View view) {
            ViewHolder holder = new ViewHolder();
            butterknife.ButterKnife.inject(holder, view);
            return holder;
        }
    }

    /**
     * Leaves fragmentClassName null; selection is handled by the listener through onSelect.
     */
    public PrimaryDrawerItem(int titleRes, int iconRes, boolean iconTinted, OnItemSelectedListener listener) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.listener = listener;
        this.iconTinted = iconTinted;
    }

    /**
     * Stores only the class name, which createFragment resolves later; with no listener, onSelect
     * returns false, and the icon is always tinted.
     */
    public PrimaryDrawerItem(int titleRes, int iconRes, Class<? extends Fragment> fragmentClass) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClassName = fragmentClass.getName();
        this.iconTinted = true;
    }

    @Override
    public final View getView(Context context, int currentPosition, int selectedPosition, View parentView,
                              ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag holds no ViewHolder, so it is inflated again; passing
        // parent with false gives layout params without attaching the row.
        if (parentView == null || parentView.getTag() == null) {
            parentView = LayoutInflater.from(context).inflate(R.layout.list_item_drawer, parent, false);
            viewHolder = ViewHolder.create(parentView);
            parentView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) parentView.getTag();
        }

        // For example, a current position of 2 and a selected position of 2 gets the selected
        // background plus primary_light text and tint; position 3 gets the plain style.
        if (currentPosition == selectedPosition) {
            viewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_item_background_selected));

            if (iconTinted) {
                viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.primary_light));
            } else {
                // Clearing is needed because a reused row may still carry a tint.
                viewHolder.icon.setColorFilter(null);
            }

            viewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.primary_light));
        } else {
            // Resource 0 removes the background, undoing a selected color left on a recycled row.
            viewHolder.root.setBackgroundResource(0);

            if (iconTinted) {
                viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.drawer_item_icon_color));
            } else {
                viewHolder.icon.setColorFilter(null);
            }

            viewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.drawer_item_text_color));
        }

        TextView title = viewHolder.title;
        Context titleContext = title.getContext();
        // the typeface is loaded once and cached
        if (DailyProgressUtil.robotoMediumTypeface == null) {
            DailyProgressUtil.robotoMediumTypeface = FontLoader.loadTypeface(titleContext, "fonts/Roboto-Medium.ttf");
        }
        title.setTypeface(DailyProgressUtil.robotoMediumTypeface);
        viewHolder.title.setText(this.titleRes);
        viewHolder.icon.setImageResource(iconRes);
        return parentView;
    }

    @Override
    public final Fragment createFragment(MeDrawerActivity drawerActivity) {
        // Resolves the class by name and passes the inherited arguments bundle to the new
        // fragment.
        return Fragment.instantiate(drawerActivity, fragmentClassName, arguments);
    }

    @Override
    public final boolean onSelect() {
        // Returns true only when a listener exists and has been called.
        if (this.listener != null) {
            this.listener.onItemSelected();
            return true;
        }

        return false;
    }
}
