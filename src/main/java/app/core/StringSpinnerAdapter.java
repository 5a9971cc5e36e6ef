/*
 * Spinner adapter over a String array that renders each item's text into its own row layouts, one
 * for the selected item and one for drop-down entries. The layout passed to the constructor
 * reaches ArrayAdapter, but both overrides inflate fixed layouts instead.
 */
package app.core;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class StringSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter
{
    public StringSpinnerAdapter(@NonNull final Context context, @LayoutRes final int resource, @NonNull final String[] items) {
        super(context, resource, items);
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View view, @NonNull final ViewGroup viewGroup) {
        // Inflates a new row on every call without reusing the passed-in view; attachToRoot false
        // leaves adding the row to the spinner.
        view = LayoutInflater.from(this.getContext()).inflate(ResourceIds3.LayoutIds.layoutSpinnerItem, viewGroup, false);
        ((TextView)view.findViewById(ResourceIds3.ViewIds.spinnerItemText)).setText(this.getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(final int position, @Nullable View view, @NonNull final ViewGroup viewGroup) {
        // Same as getView, but with the drop-down row layout and its text view id.
        view = LayoutInflater.from(this.getContext()).inflate(ResourceIds3.LayoutIds.layoutDropDownItem, viewGroup, false);
        ((TextView)view.findViewById(ResourceIds3.ViewIds.dropDownItemText)).setText(this.getItem(position));
        return view;
    }
}
