package app.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * AlertDialog wrapping a DatePicker. The date is delivered only when the positive button is
 * pressed.
 */
public class DatePickerDialogCompat extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    private final DatePicker                     datePicker;
    private final DatePickerDialog.OnDateSetListener listener;

    /**
     * @param listener how to notify the interested party that the user has
     *                 selected a date
     * @param calendar the initial date of the dialog
     */
    public DatePickerDialogCompat(Context context,
                            DatePickerDialog.OnDateSetListener listener,
                            Calendar calendar, @StringRes int titleResId) {
        // Theme 0 makes AlertDialog use the context's default alert dialog theme.
        this(context, 0, listener, calendar, titleResId);
    }

    /**
     * @param themeResId the resource ID of the theme for this dialog
     * @param listener   how to notify the interested party that the user has
     *                   selected a date
     * @param calendar   the initial date of the dialog
     */
    public DatePickerDialogCompat(Context context,
                            int themeResId,
                            DatePickerDialog.OnDateSetListener listener,
                            Calendar calendar, @StringRes int titleResId) {
        super(context, themeResId);

        this.listener = listener;
        final Context ctx = getContext();

        setButton(DialogInterface.BUTTON_POSITIVE, ctx.getText(CommonRes.DialogButtons.positive), this);
        // A null listener on the negative button means it only dismisses the dialog.
        setButton(
                DialogInterface.BUTTON_NEGATIVE, ctx.getText(CommonRes.DialogButtons.negative),
                (OnClickListener) null);
        // Icon resource 0 shows no icon.
        setIcon(0);

        setTitle(titleResId);

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(CommonRes.DialogLayouts.datePicker, null);
        setView(view);

        datePicker = (DatePicker) view.findViewById(CommonRes.DialogIds.datePicker);
        // Calendar months are zero-based, which matches what DatePicker expects.
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is registered with this listener, so any call here is a
        // confirmation.
        if (listener != null) {
            // Clearing focus commits a value still being typed into a picker field before it is
            // read back.
            datePicker.clearFocus();
            listener.onDateSet(
                    datePicker, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        datePicker.init(year, month, day, null);
    }

    /**
     * Gets the {@link DatePicker} contained in this dialog.
     *
     * @return The date picker.
     */
    public DatePicker getDatePicker() {
        return datePicker;
    }

    /**
     * Sets the current date.
     *
     * @param year       The date year.
     * @param monthOfYear The date month.
     * @param dayOfMonth The date day of month.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The keys must match those read in onRestoreInstanceState. Month stays zero-based.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        // Re-attaches this dialog as the change listener after restoring the date.
        datePicker.init(year, month, day, this);
    }
}
