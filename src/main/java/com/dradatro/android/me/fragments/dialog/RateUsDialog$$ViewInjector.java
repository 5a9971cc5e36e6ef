/*
 * Binds the title and body text views of RateUsDialog from its inflated layout and nulls both on
 * reset. inject checks the title first, then the body, throwing IllegalStateException at the first
 * id not found and casting each view to TextView.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class RateUsDialog$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final RateUsDialog target, final Object source) {
        final View view = finder.findById(source, R.id.dialog_rate_us_text1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886675' for field 'rateUsTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.rateUsTitle = (TextView)view;
        final View view2 = finder.findById(source, R.id.dialog_rate_us_text2);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131886676' for field 'rateUsText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.rateUsText = (TextView)view2;
    }
    
    public static void reset(final RateUsDialog target) {
        target.rateUsTitle = null;
        target.rateUsText = null;
    }
}
