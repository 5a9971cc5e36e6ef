/*
 * Developer screen that lists stored timezone samples and lets each one be edited or removed. The
 * list comes from TimeZoneCache, and adapter positions index straight into the cache's list, so
 * both must keep the same order. Every edit (offset in hours, start date, start time in UTC,
 * delete) and the floating button's add follow one order: write the entry to storage, reload the
 * cache, then refresh the adapter from the reloaded cache. Skipping the reload would leave later
 * lookups by position reading old entries.
 */
package com.dradatro.android.me.modules.xdev;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import android.support.design.widget.FloatingActionButton;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

import app.core.MeUtils;
import app.core.TimeZoneCache;
import app.core.TimezoneSampleSchema;

public class TimezonesActivity extends AppCompatActivity implements TimezoneChangesListAdapter.ItemActionListener {
    @BindView(R.id.activity_timezones_fab)
    FloatingActionButton fab;
    @BindView(R.id.activity_timezones_list)
    RecyclerView list;
    @BindView(com.pushwoosh.R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;
    /**
     * Kept as a field but only used to set up the list in onCreate.
     */
    private RecyclerView.LayoutManager layoutManager;
    private TimezoneChangesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timezones);
        unbinder = ButterKnife.bind(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        adapter = new TimezoneChangesListAdapter(this);

        // Row changes do not change the RecyclerView's own size, so it can skip relayout.
        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // Fills the list from the cache as it is at start.
        adapter.replaceItems(getTimezones());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimezonesActivity.this.addTimezone();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onOffsetClick(int position) {
        // The entry is fetched by adapter position from the cache, which relies on the list and
        // cache being in the same order.
        final TimezoneSampleSchema.TimezoneSample entry = getTimezones().get(position);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_timezone_offset, null);
        final EditText offsetEditText = (EditText) contentView.findViewById(R.id.popup_timezone_offset_offset);
        // Conversion truncates toward zero, so an offset of 19800000 ms (5.5 h) shows as 5.
        offsetEditText.setText(String.valueOf(TimeUnit.MILLISECONDS.toHours(entry.startTimestampZoneOffset)));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView);
        builder.setTitle("Offset in hours");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long hours;
                try {
                    // An empty or non-numeric entry makes the OK handler return without saving;
                    // the dialog still closes.
                    hours = Long.parseLong(offsetEditText.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Whole hours become milliseconds: 2 gives 7200000. The int cast keeps results
                // only within about plus or minus 596 hours.
                entry.startTimestampZoneOffset = (int) TimeUnit.HOURS.toMillis(hours);
                entry.update(TimezonesActivity.this);
                TimeZoneCache.getInstance(TimezonesActivity.this).reload();
                // The adapter is refilled only after the cache reload, so it shows the stored
                // offset.
                TimezonesActivity.this.adapter.replaceItems(getTimezones());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // All text is selected when shown so typing replaces the old value.
                offsetEditText.selectAll();
            }
        });

        offsetEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard's Done key goes through the same OK handler as tapping the
                    // button. getButton works here because the dialog is already shown by the time
                    // a key can be pressed.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // Forces the soft keyboard up as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    @Override
    public void onDateClick(int position) {
        TimezoneSampleSchema.TimezoneSample entry = getTimezones().get(position);

        // A zero-offset zone means the date and time fields read and written here are UTC, not
        // device-local.
        final Calendar calendar = new GregorianCalendar(new SimpleTimeZone(0, ""));
        calendar.setTimeInMillis(entry.startTimestamp);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                calendar.set(Calendar.YEAR, pickedYear);
                calendar.set(Calendar.MONTH, pickedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, pickedDay);
                // Only the date fields were changed, so the entry keeps its time of day.
                entry.startTimestamp = calendar.getTimeInMillis();
                entry.update(TimezonesActivity.this);
                TimeZoneCache.getInstance(TimezonesActivity.this).reload();
                TimezonesActivity.this.adapter.replaceItems(getTimezones());
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onTimeClick(int position) {
        TimezoneSampleSchema.TimezoneSample entry = getTimezones().get(position);

        // Same zero-offset calendar as onDateClick, so the picker shows the UTC hour and minute.
        final Calendar calendar = new GregorianCalendar(new SimpleTimeZone(0, ""));
        calendar.setTimeInMillis(entry.startTimestamp);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int pickedHour, int pickedMinute) {
                calendar.set(Calendar.HOUR_OF_DAY, pickedHour);
                calendar.set(Calendar.MINUTE, pickedMinute);
                // Seconds and milliseconds are cleared so the stored start lands exactly on the
                // picked minute.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                entry.startTimestamp = calendar.getTimeInMillis();
                entry.update(TimezonesActivity.this);
                TimeZoneCache.getInstance(TimezonesActivity.this).reload();
                TimezonesActivity.this.adapter.replaceItems(getTimezones());
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    @Override
    public void onDeleteClick(int position) {
        // The entry is deleted from storage, the repository is reloaded and the row is removed at
        // the same position, so the list and the repository stay index-aligned.
        getTimezones().get(position).delete(this);
        // The cache must be reloaded before the row is removed, or the next position-based lookup
        // would still see the deleted entry.
        TimeZoneCache.getInstance(this).reload();
        adapter.removeItem(position);
    }

    private void addTimezone() {
        // New sample for the current moment, tagged with the app identifier and the current user.
        TimezoneSampleSchema.TimezoneSample entry = new TimezoneSampleSchema.TimezoneSample();
        entry.sampleId = MeUtils.getAppIdentifier();
        entry.userId = MeUtils.getUserId();
        // The start is the current time minus the local offset; with a +1 h offset (3600000 ms) it
        // lies one hour before the current instant.
        entry.startTimestamp = MeUtils.getCurrentTimeMillis() - MeUtils.getTimezoneOffset();
        entry.startTimestampZoneOffset = MeUtils.getTimezoneOffset();
        entry.insert(this);
        TimeZoneCache.getInstance(this).reload();
        // The last index is passed because the new entry is expected at the end of the cache's
        // list after the reload.
        adapter.replaceItemsAt(getTimezones(), getTimezones().size() - 1);
    }

    /**
     * Each call reads the cache's current list, so code after a reload sees the fresh entries.
     */
    private List<TimezoneSampleSchema.TimezoneSample> getTimezones() {
        return TimeZoneCache.getInstance(this).getTimeZones();
    }
}
