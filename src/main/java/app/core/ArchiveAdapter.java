/*
 * Shows React Native archive resources in a RecyclerView and lets the user pick one; each row has
 * a radio button, the archive version and a progress bar. The selection lives in selectedPosition.
 * A click goes through handleClick, which stores the new position without a rebind, unchecks the
 * previously checked button directly and tells the listener. bindViewHolder redraws the radio
 * state from selectedPosition as rows are recycled. It shows the progress bar only on the selected
 * row while showSelectionIndicator is on, and clicks are ignored in that state.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.util.ArrayList;
import java.util.List;

public class ArchiveAdapter extends RecyclerView.Adapter {
    /**
     * Radio button of the row last shown as selected. Both bindViewHolder and handleClick set it,
     * so the next click can uncheck it without rebinding the list.
     */
    private RadioButton selectedRadioButton;
    /**
     * Callback for a pick made by the user; selectPosition and setSelectedPosition do not call it.
     */
    public interface OnResourceSelectedListener {
        void onResourceSelected(Resource<ReactNativeArchiveAttributes> selectedResource);
    }

    /**
     * ViewHolder for one specific Item.
     */
    @Instrumented
    public static class ResourceViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public RadioButton radioButton;

        public TextView versionText;

        public ProgressBar progressBar;

        /**
         * Finds the row views by id and registers a ClickDispatcher, built from this holder and
         * the adapter, as the row's click listener through New Relic's ViewInstrumentation.
         */
        public ResourceViewHolder(View itemView, final ArchiveAdapter adapter) {
            super(itemView);
            rootView = itemView;
            radioButton = (RadioButton) itemView.findViewById(ResourceIds4.ItemLayoutIds.rowIcon);
            versionText = (TextView) itemView.findViewById(ResourceIds4.ItemLayoutIds.rowBadge);
            progressBar = (ProgressBar) itemView.findViewById(ResourceIds4.ItemLayoutIds.rowImage);

            ClickDispatcher clickListener = new ClickDispatcher(this, adapter);

            if (!(itemView instanceof View)) {
                itemView.setOnClickListener(clickListener);
            } else {
                ViewInstrumentation.setOnClickListener(itemView, clickListener);
            }
        }

        /**
         * A click on the already selected row does nothing, and so does any click while the
         * indicator is shown. Otherwise the position is stored with notifyData false, so nothing
         * is rebound and only the old and new radio buttons change. The listener then gets the
         * item at the clicked position.
         */
        final void handleClick(ArchiveAdapter archiveAdapter, View v) {
            if (archiveAdapter.getSelectedPosition() == getAdapterPosition() || archiveAdapter.showSelectionIndicator) {
                return;
            }
            archiveAdapter.setSelectedPosition(getAdapterPosition(), false);
            if(archiveAdapter.selectedRadioButton != null){
                archiveAdapter.selectedRadioButton.setChecked(false);
            }
            this.radioButton.setChecked(true);
            archiveAdapter.selectedRadioButton = this.radioButton;
            if (archiveAdapter.listener != null) {
                archiveAdapter.listener.onResourceSelected(archiveAdapter.getItem(getAdapterPosition()));
            }
        }
    }

    /**
     * Items to list.
     */
    private List<Resource<ReactNativeArchiveAttributes>> items;

    /**
     * Currently selected item.
     */
    private int selectedPosition = -1;
    // Whether the progress bar is shown on the selected item.
    private boolean showSelectionIndicator = false;

    /**
     * Listener to trigger on selection.
     */
    private OnResourceSelectedListener listener;

    /**
     * Stable ids are set in the constructor because RecyclerView refuses to change that flag once
     * observers are registered. The list starts empty, so the count is 0 until setItems.
     */
    public ArchiveAdapter() {
        super();
        setHasStableIds(true);
        items = new ArrayList<>();
    }

    /**
     * @param listener Listener to trigger when a new item got selected.
     */
    public void setListener(OnResourceSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ResourceViewHolder instances.
        bindViewHolder((ResourceViewHolder) holder, position);
    }

    public ResourceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds4.LayoutIds.fragmentShare, parent, false);
        return new ResourceViewHolder(itemView, this);

    }

    public void bindViewHolder(ResourceViewHolder holder, int position) {
        Resource<ReactNativeArchiveAttributes> resource = getItem(position);
        holder.versionText.setText(String.valueOf(resource.getAttributes().version));

        // Holders are recycled, so the check state is redrawn from selectedPosition. For example,
        // with selectedPosition 2, a reused holder that was checked is cleared when bound to row
        // 4, and row 2 is checked.
        if (!holder.radioButton.isChecked() && selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else if (selectedPosition != position) {
            holder.radioButton.setChecked(false);
        }

        // With selectedPosition 2 and the indicator on, only row 2 shows the bar and every other
        // row is GONE.
        holder.progressBar.setVisibility((selectedPosition == position && showSelectionIndicator) ? View.VISIBLE : View.GONE);

        if(selectedPosition == position){
            selectedRadioButton = holder.radioButton;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return The item at a certain position.
     */
    private Resource<ReactNativeArchiveAttributes> getItem(int position) {
        return items.get(position);
    }

    /**
     * @param items Archivs that will be shown in the list.
     */
    public void setItems(List<Resource<ReactNativeArchiveAttributes>> items) {
        // The list is stored by reference, so later changes to it show only after another setItems
        // or notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * @param position Select a position from the list.
     */
    public void selectPosition(int position) {
        // Selecting in code rebinds every row so the checked state moves, and the listener is not
        // called.
        setSelectedPosition(position, true);
    }

    /**
     * @param position   Set the currently selected position.
     * @param notifyData Rebind all items.
     */
    public void setSelectedPosition(int position, boolean notifyData) {
        // The initial -1 means nothing is selected.
        selectedPosition = position;
        if (notifyData) {
            notifyDataSetChanged();
        }
    }

    /**
     * @return The curretly selected position in the list.
     */
    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setShowSelectionIndicator(boolean show) {
        // Returns early when the flag is unchanged, to skip a rebind. Otherwise only the selected
        // row is rebound, since it is the only row whose progress bar depends on the flag.
        if(showSelectionIndicator == show){
            return;
        }
        showSelectionIndicator = show;
        notifyItemChanged(selectedPosition);
    }



    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows only while the list order stays the
        // same.
        return position;
    }
}
