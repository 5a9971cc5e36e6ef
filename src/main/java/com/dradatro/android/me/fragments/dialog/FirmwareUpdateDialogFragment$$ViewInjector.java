/*
 * Fills the five @InjectView fields of FirmwareUpdateDialogFragment (progress view, message,
 * title, action button and its container) from an inflated view through the Finder that
 * ButterKnife supplies. inject checks each lookup and throws IllegalStateException naming the
 * field on the first missing view, which leaves earlier fields already assigned. reset sets all
 * five back to null.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import o.ProgressView;
import o.UpdateTextView;

public class FirmwareUpdateDialogFragment$$ViewInjector {
    /**
     * The casts assume the layout gives these ids the matching view types. A mismatch fails with
     * ClassCastException rather than the IllegalStateException above.
     */
    public static void inject(ButterKnife.Finder finder, FirmwareUpdateDialogFragment target, Object source) {
        View view = finder.findById(source, R.id.fragment_dialog_firmware_update_progress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886658' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progressBar = (ProgressView) view;
        View view2 = finder.findById(source, R.id.fragment_dialog_firmware_update_text);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131886659' for field 'textTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.textTextView = (UpdateTextView) view2;
        View view3 = finder.findById(source, R.id.fragment_dialog_firmware_update_title);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131886657' for field 'titleTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.titleTextView = (TextView) view3;
        View view4 = finder.findById(source, R.id.fragment_dialog_firmware_update_button);
        if (view4 == null) {
            throw new IllegalStateException("Required view with id '2131886661' for field 'button' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.button = (Button) view4;
        View view5 = finder.findById(source, R.id.fragment_dialog_firmware_update_buttons);
        if (view5 == null) {
            throw new IllegalStateException("Required view with id '2131886660' for field 'buttonContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // buttonContainer is stored as a bare View because the fragment only changes its
        // visibility.
        target.buttonContainer = view5;
    }

    /**
     * Drops every view reference. The fragment's progress listener dereferences these fields, so
     * they need a fresh inject before any callback uses them.
     */
    public static void reset(FirmwareUpdateDialogFragment target) {
        target.progressBar = null;
        target.textTextView = null;
        target.titleTextView = null;
        target.button = null;
        target.buttonContainer = null;
    }
}
