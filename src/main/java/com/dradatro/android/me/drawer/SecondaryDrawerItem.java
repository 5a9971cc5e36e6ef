/*
 * A secondary navigation-drawer entry that shows an icon and a title. When selected, it calls an
 * optional listener instead of opening a fragment. getView inflates the row layout or reuses a
 * recycled row, keeping the bound ViewHolder in the view's tag so later calls skip the view
 * lookups.
 */
package com.dradatro.android.me.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class SecondaryDrawerItem extends DrawerItem {
    public final ItemClickListener listener;
    public final int iconRes;

    public SecondaryDrawerItem(int titleRes, int iconRes, ItemClickListener listener) {
        super(titleRes);

        this.iconRes = iconRes;
        this.listener = listener;
    }

    @Override
    public View getView(Context context, int itemId, int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a tag holds no ViewHolder, so it is treated like a missing view
        // and a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_drawer_secondary, parent, false);
            viewHolder = ViewHolder.create(convertView, parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageResource(iconRes);
        // light grey (0xFFCACACA)
        viewHolder.icon.setColorFilter(-3487030);
        viewHolder.title.setText(titleResId);

        return convertView;
    }

    @Override
    public boolean onItemSelected() {
        // The listener may be null, and true is returned either way, so selecting the entry always
        // counts as handled.
        if (listener != null) {
            listener.onItemClicked();
        }
        return true;
    }

    @Override
    public Fragment createFragment(Context context) {
        // Returns null because this entry has no content fragment.
        return null;
    }

    static class ViewHolder {
        @InjectView(R.id.list_item_drawer_secondary_root) View root;
        @InjectView(R.id.list_item_drawer_secondary_icon) ImageView icon;
        @InjectView(R.id.list_item_drawer_secondary_title) TextView title;

        public static ViewHolder create(View view, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder, view);
            return viewHolder;
        }
    }

    public interface ItemClickListener {
        void onItemClicked();
    }
}
