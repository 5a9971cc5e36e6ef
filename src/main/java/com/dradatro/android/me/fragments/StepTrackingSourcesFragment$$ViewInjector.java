/*
 * Binds the views of a StepTrackingSourcesFragment to its fields, wires one click handler, and
 * later clears those fields again. inject looks up each layout id through the given
 * ButterKnife.Finder in the source object. It stops with an IllegalStateException at the first id
 * it cannot find, and casts a found view only where the field type needs it. reset is the
 * counterpart that nulls the same twelve fields that inject assigns.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class StepTrackingSourcesFragment$$ViewInjector
{

    public StepTrackingSourcesFragment$$ViewInjector()
    {
    }

    /**
     * obj is the source the Finder searches for each id. target is final so the anonymous click
     * listener below can call back into it.
     */
    public static void inject(ButterKnife.Finder finder, final StepTrackingSourcesFragment target, Object obj)
    {
        // A single local is reused for every lookup, and each step repeats the same find, null
        // check, cast and assign. The first missing view aborts injection and leaves the fields
        // bound before it already set.
        View obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_title);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886929' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        target.title = (TextView)obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_icon);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886930' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
        // icon and the four import views are declared as plain View, so no cast is done and any
        // view type fits.
        target.icon = obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_description);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886931' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
        target.description = (TextView)obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_phone_sensor_radio);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886932' for field 'phoneSensorRadio' was not found. If this view is optional add '@Optional' annotation.");
        target.phoneSensorRadio = (RadioButton)obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_google_fit_radio);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886933' for field 'googleFitRadio' was not found. If this view is optional add '@Optional' annotation.");
        target.googleFitRadio = (RadioButton)obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_none);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886934' for field 'noneRadio' was not found. If this view is optional add '@Optional' annotation.");
        target.noneRadio = (RadioButton)obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_done);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886943' for field 'doneButton' was not found. If this view is optional add '@Optional' annotation.");
        target.doneButton = (Button)obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_import_fit_history_inline);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886937' for field 'importGoogleFitHistoryInline' was not found. If this view is optional add '@Optional' annotation.");
        target.importGoogleFitHistoryInline = obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_import_fit_history_inline_divider);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886936' for field 'importGoogleFitHistoryInlineDivider' was not found. If this view is optional add '@Optional' annotation.");
        target.importGoogleFitHistoryInlineDivider = obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_import_fit_history_card);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886941' for field 'importGoogleFitHistoryCard' was not found. If this view is optional add '@Optional' annotation.");
        target.importGoogleFitHistoryCard = obj1;
        obj1 = finder.findById(obj, R.id.fragment_step_tracking_sources_import_fit_history_card_action);
        if(obj1 == null)
            throw new IllegalStateException("Required view with id '2131886942' for field 'importGoogleFitHistoryCardAction' was not found. If this view is optional add '@Optional' annotation.");
        target.importGoogleFitHistoryCardAction = obj1;
        // The sensitivity container is both a field and a click target, so it gets its own local,
        // and its error text names both the field and the handler method.
        View sensitivityView = finder.findById(obj, R.id.fragment_step_tracking_sources_sensitivity_container);
        if(sensitivityView == null)
            throw new IllegalStateException("Required view with id '2131886935' for field 'sensitivityContainer' and method 'onSensitivityClicked' was not found. If this view is optional add '@Optional' annotation.");
        target.sensitivityContainer = sensitivityView;
        // Forwards every click to onSensitivityClicked with the clicked view. The view keeps a
        // reference to target for as long as it holds this listener.
        sensitivityView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                target.onSensitivityClicked(view);
            }

        });
    }

    /**
     * Clears exactly the fields that inject assigns. The click listener set on the sensitivity
     * view is not removed here.
     */
    public static void reset(StepTrackingSourcesFragment target)
    {
        target.title = null;
        target.icon = null;
        target.description = null;
        target.phoneSensorRadio = null;
        target.googleFitRadio = null;
        target.noneRadio = null;
        target.doneButton = null;
        target.importGoogleFitHistoryInline = null;
        target.importGoogleFitHistoryInlineDivider = null;
        target.importGoogleFitHistoryCard = null;
        target.importGoogleFitHistoryCardAction = null;
        target.sensitivityContainer = null;
    }
}
