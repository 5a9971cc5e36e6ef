/*
 * An ArrayAdapter for ListItem rows that lets each item build its own view and keeps a selected
 * index; changing that index redraws the list.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ItemAdapter extends ArrayAdapter<ListItem> {

    private Context context;
    private int selectedIndex;

    protected ItemAdapter() {
        super(null, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).createView(parent.getContext(), position, convertView, parent, this);
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType returns: 0 for enabled, 1 for disabled
        // and 2 for divider.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        if (item instanceof DividerItem) {
            return 2;
        }
        // Every item that is not a divider must be a BaseDrawerItem, or this cast throws.
        return ((BaseDrawerItem) item).isEnabled() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        ListItem item = getItem(position);
        // Dividers can't be tapped or selected.
        return !(item instanceof DividerItem);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
