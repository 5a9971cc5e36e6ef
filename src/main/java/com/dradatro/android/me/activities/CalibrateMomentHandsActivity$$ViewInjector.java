/*
 * ButterKnife view injector that binds four views from source into fields of
 * CalibrateMomentHandsActivity and wires two click handlers. Each view must exist; a missing one
 * throws IllegalStateException naming the field or method. The bottom button is both stored and
 * wired. The close button is only wired. reset nulls the four stored fields, which the activity's
 * delayed runnable relies on to detect that the activity has been torn down.
 */
package com.dradatro.android.me.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class CalibrateMomentHandsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CalibrateMomentHandsActivity target, Object source) {
        View view = finder.findById(source, R.id.activity_calibrate_moment_hands_view_pager);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886270 + "\' for field \'pager\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        // A view of another type makes this cast throw ClassCastException.
        target.pager = (ViewPager) view;
        view = finder.findById(source, R.id.activity_calibrate_moment_hands_toolbar);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886271 + "\' for field \'toolbar\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        // The toolbar is stored as a plain View with no cast; the activity casts its layout params
        // itself.
        target.toolbar = view;
        view = finder.findById(source, R.id.activity_calibrate_moment_hands_button_on_the_bottom);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886273 + "\' for field \'bottomButton\' and method \'onBottomButtonPressed\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        // The same view is used for the field and the click listener, so both lookups share one
        // existence check.
        target.bottomButton = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The click ignores the clicked view and calls the activity's no-argument handler.
                target.onBottomButtonPressed();
            }
        });
        view = finder.findById(source, R.id.activity_calibrate_moment_hands_pre_info);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886274 + "\' for field \'preInfoTextView\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        target.preInfoTextView = (TextView) view;
        // The close view is not stored in any field, so reset has nothing to clear for it.
        view = finder.findById(source, R.id.activity_calibrate_moment_hands_button_close);
        if(view == null) {
            throw new IllegalStateException(("Required view with id \'" + 2131886272 + "\' for method \'closeActivity\' was not found. If this view is optional add \'@Optional\' annotation."));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                target.closeActivity();
            }
        });
    }

    /**
     * Called from the activity's onDestroy. Afterwards preInfoTextView is null, which makes any
     * still-pending delayed runnable return early. Click listeners stay attached to their views.
     */
    public static void reset(CalibrateMomentHandsActivity target) {
        target.pager = null;
        target.toolbar = null;
        target.bottomButton = null;
        target.preInfoTextView = null;
    }
}
