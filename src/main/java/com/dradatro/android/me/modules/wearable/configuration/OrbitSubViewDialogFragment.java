/*
 * Shows a dialog of four check boxes that turn the wearable's steps, distance, calories and
 * active-minutes sub-views on or off. While the dialog is being built it asks the wearable for its
 * ConfigurationData, copies the four flags into the boxes and enables them. A failed request
 * clears the stored data and disables the boxes. Each later tick updates the matching flag in that
 * stored object and sends the whole object back, then enables or disables the boxes by the
 * outcome. The configurationData field is shared by both callbacks and the change listener, and
 * ticks are ignored while it is null.
 */
package com.dradatro.android.me.modules.wearable.configuration;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.lite.R;

import app.core.ConfigurationCallback;
import app.core.ConfigurationDecoder;
import app.core.Payload;
import app.core.WearableConnectionFacade;

@Instrumented
public class OrbitSubViewDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, TraceFieldInterface {

    public static OrbitSubViewDialogFragment newInstance() {
        return new OrbitSubViewDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent since the view is handed to the dialog builder below;
        // ButterKnife.bind on the next line fills the four CheckBox fields, which every later step
        // in this method reads.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_orbit_subviews, null);
        ButterKnife.bind(this, view);
        WearableConnectionFacade.requestData(getActivity(), new ConfigurationDecoder(), ConfigurationData.class, new WearableConnectionFacade.GetCallback() {
            @Override
            public void onGet(Payload message) {
                applyConfiguration((ConfigurationData) message);
            }

            // configurationData is assigned before the setChecked calls, so if the listeners are
            // already registered when this runs, each box whose state changes fires
            // onCheckedChanged and sends the configuration back.
            public void applyConfiguration(ConfigurationData data) {
                configurationData = data;
                steps.setChecked(data.isStepsSubViewEnable());
                distance.setChecked(data.isDistanceSubViewEnable());
                calories.setChecked(data.isCaloriesSubViewEnable());
                activeMinutes.setChecked(data.isActiveMinutesSubViewEnable());
                setControlsEnabled(true);
            }

            @Override
            public void onError() {
                // With the field null, onCheckedChanged ignores any later ticks, because there is
                // no configuration object to edit or send.
                configurationData = null;
                setControlsEnabled(false);
            }
        });
        // All four boxes share this fragment as listener; onCheckedChanged tells them apart by the
        // view's tag, not by its id.
        steps.setOnCheckedChangeListener(this);
        calories.setOnCheckedChangeListener(this);
        distance.setOnCheckedChangeListener(this);
        activeMinutes.setOnCheckedChangeListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Neither button has a listener, so both only close the dialog; each tick has already been
        // sent, so Cancel does not undo earlier changes.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @BindView(R.id.fragment_dialog_orbit_subview_steps)
    CheckBox steps;

    @BindView(R.id.fragment_dialog_orbit_subview_distance)
    CheckBox distance;

    @BindView(R.id.fragment_dialog_orbit_subview_calories)
    CheckBox calories;

    @BindView(R.id.fragment_dialog_orbit_subview_active_minutes)
    CheckBox activeMinutes;

    private ConfigurationData configurationData;

    // Receives the trace assigned by the New Relic agent.
    private Trace trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this.trace = trace;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticks made before a configuration arrives, or after a failed request, change nothing and
        // send nothing.
        if (this.configurationData != null) {
            // The tag strings must match the tags given to the boxes in the layout; a tag that
            // matches no case leaves every flag unchanged, but the object is still sent below.
            switch ((String) buttonView.getTag()) {
                case "steps":
                    this.configurationData.setStepsSubViewEnable(isChecked);
                    break;
                case "distance":
                    this.configurationData.setDistanceSubViewEnable(isChecked);
                    break;
                case "calories":
                    this.configurationData.setCaloriesSubViewEnable(isChecked);
                    break;
                case "active_minutes":
                    this.configurationData.setActiveMinutesSubViewEnable(isChecked);
                    break;
            }
            // The whole ConfigurationData is passed to ConfigurationCallback, not just the changed
            // flag, so all four sub-view settings go out on every tick.
            WearableConnectionFacade.fetchWithCallback(getActivity(), new ConfigurationCallback(configurationData), new WearableConnectionFacade.ResultCallback2() {
                @Override
                public void onSuccess() {
                    setControlsEnabled(true);
                }

                @Override
                public void onError() {
                    setControlsEnabled(false);
                }
            });
        }
    }

    /**
     * Used by both the request and the send callbacks so that the four boxes are enabled or
     * disabled together.
     */
    private void setControlsEnabled(boolean enabled) {
        steps.setEnabled(enabled);
        calories.setEnabled(enabled);
        distance.setEnabled(enabled);
        activeMinutes.setEnabled(enabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the fragment's start to the New Relic gesture observer; onStop reports the
        // matching stop.
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }
}
