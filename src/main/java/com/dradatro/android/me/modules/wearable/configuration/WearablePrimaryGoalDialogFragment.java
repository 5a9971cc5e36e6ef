/*
 * Lets the user pick which of three daily goals (steps, active minutes or calories) the wearable
 * treats as primary. onCreate loads today's daily session, creating it with defaults if absent,
 * and reads the stored choice from preferences, which the dialog then preselects. Pressing OK maps
 * the checked button to 1, 2 or 3 and fills a zero threshold for the chosen goal with a default.
 * It then saves the session and sends all thresholds plus the choice to the wearable. The
 * asynchronous callback writes the choice to preferences and reports it to a parent fragment that
 * implements the listener interface.
 */
package com.dradatro.android.me.modules.wearable.configuration;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.me.lite.R;

import app.core.CalendarDate;
import app.core.GoalsCallback;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.MetricDefaults;
import app.core.OrbitPreferences;
import app.core.SessionColumns;
import app.core.WearableConnectionFacade;
import o.SampleDatabase;

public class WearablePrimaryGoalDialogFragment extends DialogFragment implements WearableConnectionFacade.ResultCallback2 {
    @BindView(R.id.fragment_dialog_wearable_primary_goal_active_minutes)
    RadioButton radioButtonActiveMinutes;
    @BindView(R.id.fragment_dialog_wearable_primary_goal_calories)
    RadioButton radioButtonCalories;
    @BindView(R.id.fragment_dialog_wearable_primary_goal_button_group)
    RadioGroup radioGroup;
    @BindView(R.id.fragment_dialog_wearable_primary_goal_steps)
    RadioButton radioButtonSteps;

    /**
     * Today's daily session; its three thresholds are what gets sent to the wearable, and saveGoal
     * may change them before saving.
     */
    private SessionColumns.DailySession settings;
    private Unbinder unbinder;
    /**
     * Stays null unless the parent fragment implements the interface, so a dialog shown straight
     * from an activity reports to nobody.
     */
    private OnPrimaryGoalSelectedListener listener;
    // 1 = steps, 2 = active minutes, 3 = calories
    private int primaryGoal = -1;

    /**
     * No arguments are needed because all state is read from storage in onCreate.
     */
    public static WearablePrimaryGoalDialogFragment newInstance() {
        return new WearablePrimaryGoalDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The goals are today's daily session thresholds; a missing session is created with the
        // default goals.
        CalendarDate today = CalendarDate.today();
        // Looked up by the current user and today's date; a null result means no session exists
        // yet for today.
        settings = SessionColumns.DailySession.findByDate(getActivity(), MeUtils.getUserId(), today.year, today.month, today.day);
        if (settings == null) {
            settings = MeContentProvMgr.getInstance(getActivity()).createDailySession(today);
        }
        // Read before the dialog is built so that selectRadioButton can check the matching button.
        primaryGoal = OrbitPreferences.getInstance(getActivity()).getMomentPrimaryGoal();
    }

    @Override
    public void onDestroy() {
        // The unbinder is null when onCreateDialog never ran, for example if the fragment was
        // destroyed before showing.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_wearable_primary_goal, null);

        // Binding must come before selectRadioButton, which uses the bound buttons.
        unbinder = ButterKnife.bind(this, contentView);

        selectRadioButton();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WearablePrimaryGoalDialogFragment.this.saveGoal();
            }
        });
        // Cancel only dismisses, so nothing is saved or sent.
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the parent fragment is checked, never the host activity.
        if (getParentFragment() instanceof OnPrimaryGoalSelectedListener) {
            listener = (OnPrimaryGoalSelectedListener) getParentFragment();
        }
    }

    public void saveGoal() {
        // If the views are not bound, primaryGoal keeps the value read from preferences.
        if (radioGroup != null) {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.fragment_dialog_wearable_primary_goal_active_minutes:
                    primaryGoal = 2;
                    // A zero threshold would give the new primary goal no target, so the default
                    // from MetricDefaults is filled in and later saved with the session.
                    if (settings.activeTimeThreshold == 0) {
                        settings.activeTimeThreshold = MetricDefaults.getMetricGoal(3);
                    }
                    break;
                case R.id.fragment_dialog_wearable_primary_goal_calories:
                    primaryGoal = 3;
                    if (settings.caloriesGoalThreshold == 0) {
                        settings.caloriesGoalThreshold = MetricDefaults.getMetricGoal(2);
                    }
                    break;
                // Steps is also the result when no button is checked, since
                // getCheckedRadioButtonId then returns -1.
                default:
                    primaryGoal = 1;
                    break;
            }
        }

        // All three thresholds travel with the choice, so the wearable gets a full goal set even
        // when only the primary flag changed.
        GoalsData goalsData = new GoalsData();
        goalsData.setStepsGoal(settings.stepsGoalThreshold);
        goalsData.setActiveMinuteGoal(settings.activeTimeThreshold);
        goalsData.setCaloriesGoal(settings.caloriesGoalThreshold);
        goalsData.setActiveGoal(primaryGoal);

        // The request is sent under the name setExtendedGoalsCallback.
        GoalsCallback request = new GoalsCallback(goalsData);
        // The session is written before the request goes out, so threshold defaults persist
        // whether or not the wearable call succeeds.
        SampleDatabase.getInstance(getActivity()).updateDailySession(settings);

        // The result arrives later through onSuccess or onError on this fragment.
        WearableConnectionFacade.fetchWithCallback(getContext(), request, this);
    }

    @Override
    public void onSuccess() {
        // The choice reaches preferences only after the wearable confirmed it.
        OrbitPreferences.getInstance(getActivity()).setMomentPrimaryGoal(primaryGoal);

        if (listener != null) {
            listener.onPrimaryGoalSelected(primaryGoal);
        }
    }

    @Override
    public void onError() {
        // On error the stored primary goal is set to 1 (steps).
        OrbitPreferences.getInstance(getActivity()).setMomentPrimaryGoal(1);

        if (listener != null) {
            listener.onPrimaryGoalSelected(primaryGoal);
        }
    }

    /**
     * Any value other than 2 or 3, including the initial -1, checks the steps button.
     */
    private void selectRadioButton() {
        switch (primaryGoal) {
            case 2:
                radioButtonActiveMinutes.setChecked(true);
                break;
            case 3:
                radioButtonCalories.setChecked(true);
                break;
            default:
                radioButtonSteps.setChecked(true);
                break;
        }
    }

    public interface OnPrimaryGoalSelectedListener {
        void onPrimaryGoalSelected(int primaryGoal);
    }
}
