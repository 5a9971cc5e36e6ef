/*
 * Copies the four views that FirmwareAvailableDialogFragment marks with @InjectView out of an
 * inflated view into that fragment's package-visible fields, through the Finder that ButterKnife
 * passes in. inject looks up each id in turn and throws IllegalStateException on the first one
 * that is missing, so any fields assigned before it stay assigned. reset nulls all four.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class FirmwareAvailableDialogFragment$$ViewInjector {
    /**
     * source is whatever the Finder searches, and the fragment passes its inflated dialog layout.
     * Lookups run in a fixed order: battery icon, text, error message, then container.
     */
    public static void inject(ButterKnife.Finder finder, FirmwareAvailableDialogFragment target, Object source) {
        View view = finder.findById(source, R.id.fragment_dialog_firmware_available_battery);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886655' for field 'batteryView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.batteryView = (ImageView) view;
        View view2 = finder.findById(source, R.id.fragment_dialog_firmware_available_text);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131886653' for field 'textTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.textTextView = (TextView) view2;
        View view3 = finder.findById(source, R.id.fragment_dialog_firmware_available_error);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131886656' for field 'batteryError' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.batteryError = (TextView) view3;
        View view4 = finder.findById(source, R.id.fragment_dialog_firmware_available_battery_container);
        if (view4 == null) {
            throw new IllegalStateException("Required view with id '2131886654' for field 'batteryContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The container is stored as a plain View because the fragment only reads and changes its
        // visibility.
        target.batteryContainer = view4;
    }

    /**
     * Leaves the fragment with no view references, and a later inject call binds them again.
     */
    public static void reset(FirmwareAvailableDialogFragment target) {
        target.batteryView = null;
        target.textTextView = null;
        target.batteryError = null;
        target.batteryContainer = null;
    }
}
