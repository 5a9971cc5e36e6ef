/*
 * Shows a dialog of four check boxes that switch sub-views of a wearable on or off, reading and
 * writing the setting through ConfigSync. onCreateDialog binds the boxes, requests the current
 * ConfigurationData, then registers this fragment as each box's listener. The get callback fills
 * and enables the boxes, or disables them on error. Each later toggle writes one flag into the
 * shared configurationData and sends the whole object back, enabling or disabling all boxes by the
 * result.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.me.lite.R;

import wearable.ConfigSync;
import wearable.ConfigurationGetRequest;
import wearable.ConfigurationSetRequest;
import wearable.DataObject;

@Instrumented
public class OrbitSubViewDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, TraceFieldInterface {

	public Trace _nr_trace;

	public static OrbitSubViewDialogFragment newInstance()
	{
		return new OrbitSubViewDialogFragment();
	}


	@InjectView(R.id.fragment_dialog_orbit_subview_active_minutes)
	CheckBox activeMinutes;
	@InjectView(R.id.fragment_dialog_orbit_subview_calories)
	CheckBox calories;
	@InjectView(R.id.fragment_dialog_orbit_subview_distance)
	CheckBox distance;
	@InjectView(R.id.fragment_dialog_orbit_subview_steps)
	CheckBox steps;

	/**
	 * Last configuration read from the wearable. It is null before the get answers or after it
	 * fails, and while null onCheckedChanged does nothing.
	 */
	private ConfigurationData configurationData;


	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		final ViewGroup v = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_orbit_subviews, null);
		// Fills the four @InjectView fields from v; this must run before the callbacks and
		// listener setup below touch them.
		ButterKnife.inject(this, v);

		//Load configurationData from wearable
		ConfigSync.get(getActivity(), new ConfigurationGetRequest(), ConfigurationData.class, new ConfigSync.GetCallback() {
			@Override
			public void onGet(DataObject result) {
				// The result is cast, so the get must deliver a ConfigurationData, matching the
				// class passed above.
				configurationData = (ConfigurationData) result;

				steps.setChecked(configurationData.mStepsSubViewEnable);
				distance.setChecked(configurationData.mDistanceSubViewEnable);
				calories.setChecked(configurationData.mCaloriesSubViewEnable);
				activeMinutes.setChecked(configurationData.mActiveMinutesSubViewEnable);

				//enable checkboxes
				steps.setEnabled(true);
				calories.setEnabled(true);
				distance.setEnabled(true);
				activeMinutes.setEnabled(true);
			}

			@Override
			public void onError() {
				configurationData = null;

				//disable checkboxes
				steps.setEnabled(false);
				calories.setEnabled(false);
				distance.setEnabled(false);
				activeMinutes.setEnabled(false);
			}
		});



		//assign listeners to checkboxes
		steps.setOnCheckedChangeListener(this);
		calories.setOnCheckedChangeListener(this);
		distance.setOnCheckedChangeListener(this);
		activeMinutes.setOnCheckedChangeListener(this);

		//create dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);
		// Both buttons only close the dialog. Each toggle is already sent as it happens, so OK
		// saves nothing and Cancel undoes nothing.
		builder.setPositiveButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, null);
		return builder.create();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


		if (null != configurationData) {

			// The tag on the toggled box picks which flag changes; for example, a box tagged
			// "distance" switched off sets mDistanceSubViewEnable to false. A tag matching no case
			// leaves every flag as it was, yet the request below is still sent.
			String tag = (String) buttonView.getTag();

			//write enabled state to object
			switch (tag) {
				case "steps":
					configurationData.mStepsSubViewEnable = isChecked;
					break;
				case "distance":
					configurationData.mDistanceSubViewEnable = isChecked;
					break;
				case "calories":
					configurationData.mCaloriesSubViewEnable = isChecked;
					break;
				case "active_minutes":
					configurationData.mActiveMinutesSubViewEnable = isChecked;
					break;
				default:
					break;
			}

			//send new data object to wearable and wait for success
			ConfigSync.set(getActivity(), new ConfigurationSetRequest(configurationData), new ConfigSync.CommandResultCallback() {
				@Override
				public void onSuccess() {
					steps.setEnabled(true);
					calories.setEnabled(true);
					distance.setEnabled(true);
					activeMinutes.setEnabled(true);
				}

				@Override
				public void onError() {
					steps.setEnabled(false);
					calories.setEnabled(false);
					distance.setEnabled(false);
					activeMinutes.setEnabled(false);
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports this dialog's start to ApplicationStateMonitor, paired with the stop report in
		// onStop.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
