/*
 * Shows timezone samples in a RecyclerView, one row per sample. Each row shows the sample's zone
 * offset in whole hours and its start date and time. Taps on those parts and on a delete icon are
 * reported to an ItemActionListener by row position. Callers change the list through three
 * mutators, each of which posts the matching change notification. The first row is fixed: its date
 * and time ignore taps and its delete icon is hidden.
 */
package com.dradatro.android.me.modules.xdev;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

import app.core.TimezoneSampleSchema.TimezoneSample;

@Instrumented
public class TimezoneChangesListAdapter extends RecyclerView.Adapter<TimezoneChangesListAdapter.ViewHolder> {

    private ItemActionListener listener;
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    public TimezoneChangesListAdapter(ItemActionListener listener) {
        this.listener = listener;
        // Both formatters use a zero-offset zone, so the date and time shown are the UTC clock
        // time of startTimestamp, whatever the device's zone.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        dateFormat.setTimeZone(new SimpleTimeZone(0, ""));
        timeFormat = new SimpleDateFormat("HH:mm");
        timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
    }

    public interface ItemActionListener {

        void onOffsetClick(int position);

        void onDateClick(int position);

        void onTimeClick(int position);

        void onDeleteClick(int position);
    }

    List<TimezoneSample> items = new ArrayList<>();

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not change the rows.
     */
    public void replaceItems(List<TimezoneSample> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only an insertion at position is reported, so the new list must equal the old one with one
     * item added at that index.
     */
    public void replaceItemsAt(List<TimezoneSample> items, int position) {
        this.items.clear();
        this.items.addAll(items);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Every remaining row is rebound because the click handlers capture the position at bind
        // time. Without this, rows after the removed one would report stale indices, and a new
        // first row would keep its delete icon.
        notifyItemRangeChanged(0, items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_timezone_change, parent, false);
        return new ViewHolder(content);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TimezoneSample item = items.get(position);

        // toHours truncates toward zero: 19800000 ms gives 5 and -12600000 ms gives -3. Positive
        // values get a plus sign, so 10800000 ms shows "+3", while zero shows "0".
        long offsetInHours = TimeUnit.MILLISECONDS.toHours(item.startTimestampZoneOffset);
        String offsetText = offsetInHours > 0 ? "+" + offsetInHours : String.valueOf(offsetInHours);
        holder.offsetView.setText(offsetText);

        holder.dateView.setText(dateFormat.format(new Date(item.startTimestamp)));
        holder.timeView.setText(timeFormat.format(new Date(item.startTimestamp)));

        ViewInstrumentation.setOnClickListener(holder.offsetView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOffsetClick(position);
            }
        });

        // Row 0 gets a null listener. Holders are recycled, so this also removes a listener left
        // from an earlier binding at another position.
        ViewInstrumentation.setOnClickListener(holder.dateView, position == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateClick(position);
            }
        });

        ViewInstrumentation.setOnClickListener(holder.timeView, position == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTimeClick(position);
            }
        });

        ViewInstrumentation.setOnClickListener(holder.deleteView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
        holder.deleteView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_timezone_change_offset)
        TextView offsetView;
        @BindView(R.id.list_item_timezone_change_date)
        TextView dateView;
        @BindView(R.id.list_item_timezone_change_time)
        TextView timeView;
        @BindView(R.id.list_item_timezone_change_delete)
        ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
