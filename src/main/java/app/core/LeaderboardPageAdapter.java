/*
 * Supplies spinner rows for leaderboard pages from a list of PageItem. The closed spinner shows
 * only the title in white, with a white tint on the icon view. Each drop-down row shows the title
 * plus either an icon or a description, never both. setPages replaces the list and tells observers
 * to redraw.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardPageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before setPages. setPages keeps the caller's list object
     * itself, so later changes to that list show on the next redraw.
     */
    private List<PageItem> items = new ArrayList<>();

    public LeaderboardPageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PageItem getPageAt(int position) {
        // Only negative positions are guarded, returning null for values such as -1.
        if (position < 0) return null;
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items across setPages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView itemTitle = (TextView) rowView.findViewById(R.id.title);
        final ImageView itemIcon = (ImageView) rowView.findViewById(R.id.icon);

        PageItem item = items.get(position);
        itemTitle.setText(item.title);
        itemTitle.setTextColor(Color.WHITE);
        // The icon view only gets a white tint here; no image is set, so it shows whatever the
        // layout provides.
        itemIcon.setColorFilter(Color.WHITE);

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.spinner_drop_down_item, parent, false);

        TextView itemTitle = (TextView) rowView.findViewById(R.id.drop_down_title);
        TextView itemDescription = (TextView) rowView.findViewById(R.id.drop_down_subtitle);
        ImageView itemImage = (ImageView) rowView.findViewById(R.id.drop_down_icon);

        PageItem item = items.get(position);
        itemTitle.setText(item.title);
        itemDescription.setText(item.description);
        // A nonzero icon resource shows the icon and hides the description; 0 means no icon, so
        // the description shows instead.
        if (item.iconResId != 0) {
            itemImage.setImageResource(item.iconResId);
            itemImage.setVisibility(View.VISIBLE);

            itemDescription.setVisibility(View.GONE);
        } else {
            itemImage.setVisibility(View.GONE);

            itemDescription.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    public void setPages(List<PageItem> pages) {
        this.items = pages;
        notifyDataSetChanged();
    }

    public static class PageItem {
        public String title;
        public String description;
        /**
         * The constructor sets only title and subtitle; description and iconResId, which the
         * drop-down row reads, must be assigned directly.
         */
        public String subtitle;
        public int iconResId;

        public PageItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
