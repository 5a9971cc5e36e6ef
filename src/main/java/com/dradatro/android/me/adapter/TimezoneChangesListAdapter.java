/*
 * Feeds a RecyclerView with timezone-change entries, one row per element of the public
 * timezoneChanges list. Each row shows the offset in whole hours and the entry's timestamp as a
 * UTC date and time. onCreateViewHolder inflates a row and its ViewHolder binds the views;
 * onBindViewHolder then fills them and sends taps on the offset, date, time and delete views to
 * the listener by row position. The entry at position 0 is treated specially: its date and time
 * get no click listener and its delete icon is hidden.
 */
package com.dradatro.android.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.activities.TimezonesActivity;
import com.dradatro.android.me.lite.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

import data.TimezoneEntries;

public final class TimezoneChangesListAdapter extends RecyclerView.Adapter<TimezoneChangesListAdapter.ViewHolder> {

    /**
     * Receives every row tap and is set once from the constructor's activity, so that activity has
     * to implement TimezoneChangeListener.
     */
    TimezoneChangeListener listener;
    public List<TimezoneEntries.TimezoneChange> timezoneChanges;
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.list_item_timezone_change_date) TextView dateView;
        @InjectView(R.id.list_item_timezone_change_delete) ImageView deleteView;
        @InjectView(R.id.list_item_timezone_change_offset) TextView offsetView;
        @InjectView(R.id.list_item_timezone_change_time) TextView timeView;
        public ViewHolder(final View view) {
            super(view);
            ButterKnife.inject(ViewHolder.this, view);
            return;
        }
    }

    final public void onBindViewHolder(final TimezoneChangesListAdapter.ViewHolder viewHolder, final int position) {
        // toHours truncates toward zero, so 5,400,000 ms (1.5 h) shows as "+1", -5,400,000 ms
        // shows as "-1", and 0 shows as "0" with no sign.
        long offsetMillis = this.timezoneChanges.get(position).timezoneOffset;
        long offsetHours = TimeUnit.MILLISECONDS.toHours(offsetMillis);
        String offsetText;
        if (offsetHours > 0) {
            offsetText = "+" + offsetHours;
        } else {
            offsetText = String.valueOf(offsetHours);
        }
        viewHolder.offsetView.setText(offsetText);
        viewHolder.dateView.setText(this.dateFormat.format(new Date(this.timezoneChanges.get(position).timestamp)));
        viewHolder.timeView.setText(this.timeFormat.format(new Date(this.timezoneChanges.get(position).timestamp)));
        // Each listener captures the position it was bound with, and that index is what the
        // callback reports.
        viewHolder.offsetView.setOnClickListener(new View.OnClickListener() {
            final public void onClick(final View view) {
                TimezoneChangesListAdapter.this.listener.onOffsetClicked(position);
                return;
            }
        });
        View.OnClickListener dateClickListener;
        // Holders are recycled, so position 0 has to set null explicitly to drop a listener left
        // behind by an earlier bind at another position.
        if (position == 0) {
            dateClickListener = null;
        } else {
            dateClickListener = new View.OnClickListener() {
                final public void onClick(final View view) {
                    TimezoneChangesListAdapter.this.listener.onDateClicked(position);
                    return;
                }
            };
        }
        viewHolder.dateView.setOnClickListener(dateClickListener);
        View.OnClickListener timeClickListener;
        if (position == 0) {
            timeClickListener = null;
        } else {
            timeClickListener = new View.OnClickListener() {
                final public void onClick(final View view) {
                    TimezoneChangesListAdapter.this.listener.onTimeClicked(position);
                    return;
                }
            };
        }
        viewHolder.timeView.setOnClickListener(timeClickListener);
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            final public void onClick(final View view) {
                TimezoneChangesListAdapter.this.listener.onDeleteClicked(position);
                return;
            }
        });
        // The first entry can neither be edited in date/time nor deleted
        viewHolder.deleteView.setVisibility(position == 0 ? 8 : 0);
        return;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself, while passing parent still
     * lets the layout's params resolve against it.
     */
    final public TimezoneChangesListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new TimezoneChangesListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_timezone_change, parent, false));
    }

    public TimezoneChangesListAdapter(TimezonesActivity activity) {
        this.timezoneChanges = new ArrayList<>();
        this.listener = activity;
        // Both formats use a zero-offset zone with no daylight rules, so timestamps are shown in
        // UTC: timestamp 0 gives 01.01.1970 and 00:00.
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        this.dateFormat.setTimeZone(new SimpleTimeZone(0, ""));
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
        return;
    }

    /**
     * The count follows the list directly, so changes to timezoneChanges appear only after the
     * adapter is notified of them.
     */
    final public int getItemCount() {
        return this.timezoneChanges.size();
    }

    /**
     * Callbacks receive the adapter position of the tapped row. This adapter never calls
     * onDateClicked or onTimeClicked for position 0.
     */
    public interface TimezoneChangeListener {

        void onDateClicked(int position);

        void onDeleteClicked(int position);

        void onOffsetClicked(int position);

        void onTimeClicked(int position);
    }
}
