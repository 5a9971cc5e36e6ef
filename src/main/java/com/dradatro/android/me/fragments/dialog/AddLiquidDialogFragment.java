/*
 * Shows a dialog for choosing a liquid amount; pressing Add inserts that amount as a LIQUID
 * measurement for the current user through the content resolver. One amount field is kept in step
 * across three inputs: the text field, a 0..100 seek bar that snaps to nine stops, and five preset
 * bottle images. setAmount is the shared path that stores the value, refreshes whichever widgets
 * the caller asks for and highlights the matching bottle. The Add button is disabled whenever the
 * text is outside 100 to 2000, but that check only starts once the dialog has been shown.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.MeasurementTable;
import app.core.UserSession;

@Instrumented
public class AddLiquidDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener, TextWatcher, TraceFieldInterface {

    /**
     * These values line up by index with BOTTLE_IDS and bottleViews. They must stay ascending
     * because getBottleForAmount scans for the first larger value.
     */
    private static final Integer[] PRESET_AMOUNTS = {125, 250, 500, 1000, 1500};
    /**
     * These are the slider stops in ascending order. Stop i sits at progress i*100/8, so 125 is at
     * 0, 500 at 50 and 1500 at 100.
     */
    private static final Integer[] SEEKBAR_AMOUNTS = {125, 200, 250, 325, 500, 750, 1000, 1250, 1500};
    private static final List<Integer> PRESET_AMOUNT_LIST = Arrays.asList(PRESET_AMOUNTS);

    private static final int[] BOTTLE_IDS = {
            R.id.fragment_dialog_add_liquid_bottle_1,
            R.id.fragment_dialog_add_liquid_bottle_2,
            R.id.fragment_dialog_add_liquid_bottle_3,
            R.id.fragment_dialog_add_liquid_bottle_4,
            R.id.fragment_dialog_add_liquid_bottle_5
    };
    private View dialogView;

    @InjectView (R.id.fragment_dialog_add_liquid_amount)
    protected EditText valueTextView;

    /**
     * Bottle images are kept in BOTTLE_IDS order and filled in onCreateDialog. onBottleClicked and
     * getBottleForAmount rely on index i matching PRESET_AMOUNTS[i].
     */
    protected List<ImageView> bottleViews;

    @InjectView (R.id.fragment_dialog_add_liquid_seekbar)
    protected SeekBar seekBar;

    /**
     * This is the value that onClick inserts. It is written by setAmount, and also by the seek bar
     * listener just before that listener calls setAmount.
     */
    private int amount;
    /**
     * This stays null until the dialog is shown, and afterTextChanged skips validation while it is
     * null.
     */
    private Button positiveButton;

    // Required by TraceFieldInterface; no trace is kept here.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    /**
     * Snaps a dragged slider to the nearest stop. For progress 40, 8*0.4 gives lower index 3 (stop
     * 0.375) and higher index 4 (0.5). Because 0.5-0.4 is not less than 0.4-0.375, index 3 and
     * amount 325 are chosen.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set in code by setAmount is ignored here, so a typed value such as 400 is
            // not replaced by its nearest stop.
            if (!fromUser) {
                return;
            }
            //get the closest slider value by looking at the normalized seekbar values >=0 <=1
            //and comparing it with the defined seekbar amount values and choosing the nearest amount
            float normalizedSeekBarPosition = seekBar.getProgress() / 100.f;
            // Truncation picks the stop at or below the position. Progress 100 gives index 8, the
            // last stop.
            int indexLower = (int)((SEEKBAR_AMOUNTS.length - 1) * normalizedSeekBarPosition);
            int indexHigher = indexLower;

            //get lower and nearer index
            if (indexHigher < (SEEKBAR_AMOUNTS.length - 1)) {
                // Every lower index below the last stop rounds to the nearer stop. Progress 100
                // lands on the last stop directly.
                indexHigher++;
                float normalizedIndexLower = (float)indexLower / (float)(SEEKBAR_AMOUNTS.length - 1);
                float normalizedIndexHigher = (float)indexHigher / (float)(SEEKBAR_AMOUNTS.length - 1);

                // A tie goes to the lower stop because the comparison is strict.
                boolean useHigherIndex = (normalizedIndexHigher - normalizedSeekBarPosition) < (normalizedSeekBarPosition - normalizedIndexLower);
                if (!useHigherIndex) {
                    indexHigher = indexLower;
                }

                amount = SEEKBAR_AMOUNTS[indexHigher];
            } else {
                amount = SEEKBAR_AMOUNTS[indexLower];
            }

            // Setting the text fires afterTextChanged, which, once the dialog is shown, also moves
            // the thumb onto the chosen stop and re-checks the Add button.
            setAmount(amount, true, false);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_add_liquid, null);
        // Injection must happen before anything below touches seekBar or valueTextView, which are
        // null until then.
        ButterKnife.inject(this, dialogView);

        //get bottle views
        bottleViews = new ArrayList<>(BOTTLE_IDS.length);
        for (int id : BOTTLE_IDS) {
            bottleViews.add((ImageView) dialogView.findViewById(id));
        }

        builder.setView(dialogView);
        // A maximum of 100 matches the division by 100 in the listener and the scaling in
        // amountToProgress.
        seekBar.setMax(100);

        //set standard
        setAmount(PRESET_AMOUNTS[0], true, true);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        valueTextView.addTextChangedListener(this);

        builder.setPositiveButton(R.string.add, this);
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.create();
        // The positive button can be fetched only once the dialog is shown, so it is captured here
        // for afterTextChanged.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            }
        });
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reaches this method, since the negative button has no listener.
        // It stores the current amount with the current time.
        MeasurementTable.MeasurementRecord measurement = new MeasurementTable.MeasurementRecord(UserSession.getInstance().userId.get().longValue(),
                System.currentTimeMillis(),
                amount,
                MeasurementTable.MeasurementType.LIQUID);
        getActivity().getContentResolver().insert(SampleFacade.CONTENT_URI_MEASUREMENT, measurement.toContentValues());
    }

    @OnClick ({R.id.fragment_dialog_add_liquid_bottle_1,
            R.id.fragment_dialog_add_liquid_bottle_2,
            R.id.fragment_dialog_add_liquid_bottle_3,
            R.id.fragment_dialog_add_liquid_bottle_4,
            R.id.fragment_dialog_add_liquid_bottle_5})
    public void onBottleClicked(ImageView bottleView) {
        if (bottleView == null) { return; }
        // indexOf gives the clicked view's position, which is also its preset index. Both the text
        // and the thumb are updated.
        setAmount(PRESET_AMOUNTS[bottleViews.indexOf(bottleView)], true, true);
    }

    @OnClick (R.id.fragment_dialog_add_liquid_amount)
    public void onValueClicked() {
        // Selecting everything lets the next keystroke replace the whole amount.
        valueTextView.selectAll();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(valueTextView, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (positiveButton == null) {
            return;
        }

        // Empty or unparsable text leaves 0, which disables Add and is still stored as the amount.
        // Its progress works out to -20, which the seek bar clamps to 0.
        int newAmount = 0;
        try {
            newAmount = Integer.parseInt(valueTextView.getText().toString());
        } catch (Exception ex) {

        }

        // Both bounds are inclusive, so 100 and 2000 each enable Add.
        if (newAmount < 100) {
            positiveButton.setEnabled(false);
        } else if (newAmount > 2000) {
            positiveButton.setEnabled(false);
        } else {
            positiveButton.setEnabled(true);
        }

        // setText is false because rewriting the text here would fire this watcher again.
        setAmount(newAmount, false, true);
    }

    /**
     * The flags let each caller skip refreshing the widget the value came from. The bottle
     * highlight is refreshed on every call.
     */
    private void setAmount(int amount, boolean setText, boolean setProgress) {
        this.amount = amount;

        if (setText) {
            valueTextView.setText(String.valueOf(amount));
        }

        if (setProgress) {
            seekBar.setProgress(amountToProgress(amount));
        }

        highlightBottle(getBottleForAmount(amount));
    }

    /**
     * Maps an amount to 0..100 by interpolating between the two slider stops around it, with stop
     * i placed at i / 8. For 400 the stops are 325 and 500, and 75/175 of the way from 0.375 to
     * 0.5 gives progress 42. Amounts of 1500 and above return 100, and amounts well below 125
     * give a negative result.
     */
    private static int amountToProgress(int amount) {
        int progress = 100;
        int indexHigher;

        for (int i = 1; i < SEEKBAR_AMOUNTS.length; i++) {
            if (SEEKBAR_AMOUNTS[i] > amount) {
                indexHigher = i;
                int indexLower = i - 1;

                int minAmount = SEEKBAR_AMOUNTS[indexLower];
                int maxAmount = SEEKBAR_AMOUNTS[indexHigher];

                float value = amount - minAmount;
                int range = maxAmount - minAmount;
                float minNormalized = (float) indexLower / (float) (SEEKBAR_AMOUNTS.length - 1);
                float maxNormalized = (float) indexHigher / (float) (SEEKBAR_AMOUNTS.length - 1);

                // With strictly ascending stops, range is never zero, so the guard's fallback to
                // the lower stop is not reached.
                progress = (int) (100.f * (range > 0 ? minNormalized + (float)value / (float)range * (maxNormalized - minNormalized) : minNormalized));
                break;
            }
        }

        return progress;
    }

    /**
     * Picks the largest preset not above amount. For example, 300 gives the 250 bottle, anything
     * below 250 (even 0) gives the first bottle, and 1500 or more gives the last.
     */
    private View getBottleForAmount(int amount) {
        for (int i = 1; i < PRESET_AMOUNTS.length; i++) {
            if (PRESET_AMOUNTS[i] > amount) {
                return bottleViews.get(i - 1);
            }
        }

        return bottleViews.get(PRESET_AMOUNTS.length - 1);
    }

    /**
     * The comparison is by identity, so a view that is not in the list leaves every bottle grey.
     */
    private void highlightBottle(View v) {
        for (int i = 0; i < bottleViews.size(); i++) {
            ImageView imgView = bottleViews.get(i);

            if (imgView == v) {
                imgView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.blue));
            } else {
                imgView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_lighter));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This pairs with activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
