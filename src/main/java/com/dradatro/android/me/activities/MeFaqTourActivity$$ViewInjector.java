/*
 * Binds the toolbar, tour pager and page indicator of MeFaqTourActivity. Each view is found by id,
 * cast to the field's type and stored, and any view that cannot be found throws
 * IllegalStateException. reset nulls the same three fields.
 */
package com.dradatro.android.me.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

import common.LoginPager;
import common.PagerIndicatorView;

public class MeFaqTourActivity$$ViewInjector {
    /**
     * Binding stops at the first missing view, so earlier fields stay set. The toolbar id here
     * comes from the Play Services R class imported above, while the pager and indicator ids come
     * from the app's own R class.
     */
    public static void inject(ButterKnife.Finder finder, MeFaqTourActivity target, Object source) {
        View view = finder.findById(source, R.id.toolbar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886347' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.toolbar = (Toolbar) view;
        view = finder.findById(source, com.dradatro.android.me.lite.R.id.pager_faq_tour);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886345' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.pager = (LoginPager) view;
        view = finder.findById(source, com.dradatro.android.me.lite.R.id.indicator_faq_tour);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886346' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.indicator = (PagerIndicatorView) view;
    }

    /**
     * Clears the three fields without checking that inject ran.
     */
    public static void reset(MeFaqTourActivity target) {
        target.toolbar = null;
        target.pager = null;
        target.indicator = null;
    }
}
