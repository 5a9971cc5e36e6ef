/*
 * Spinner adapter over a list of wearable items, each with a string resource label and possibly a
 * device row. The closed spinner shows the label with a tinted triangle drawable on its right,
 * while the open list shows only the label. setItems replaces the list and notifies the spinner,
 * and each item's position also serves as its id.
 */
package app.core;

import app.core.DeviceTables.DeviceRow;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

public class WearableSpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<WearableItem> items = new ArrayList<>();

    public WearableSpinnerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.spinner_item_wearable, parent, false);
        TextView view = (TextView) convertView.findViewById(R.id.spinner_item_wearable_text);
        view.setText(items.get(position).labelRes);

        // The triangle is tinted with the primary enabled text color, and setAlpha takes that
        // color's alpha, so a translucent color also fades the triangle.
        Drawable triangle = context.getResources().getDrawable(R.drawable.spinner_triangle);

        if (triangle != null) {
            final int color = ContextCompat.getColor(context, R.color.text_color_primary_enabled);
            triangle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            triangle.setAlpha(Color.alpha(color));
        }

        view.setCompoundDrawablesWithIntrinsicBounds(null, null, triangle, null);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.spinner_item_dropown, parent, false);
        TextView view = (TextView) convertView.findViewById(R.id.spinner_item_dropdown_text_left);
        view.setText(items.get(position).labelRes);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public WearableItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<WearableItem> wearables) {
        // Stored by reference; notifyDataSetChanged makes the spinner rebuild its views from this
        // list.
        this.items = wearables;
        notifyDataSetChanged();
    }

    public static class WearableItem {

        public int labelRes;
        public DeviceRow wearable;

        public WearableItem(DeviceRow row) {
            // The row's name is mapped to a display-name string resource.
            labelRes = WatchModels.getDisplayNameRes(row.name);
            this.wearable = row;
        }

        /**
         * Gives an item with a label and a null wearable.
         */
        public WearableItem(int labelRes) {
            this.labelRes = labelRes;
        }
    }
}
