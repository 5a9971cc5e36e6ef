/*
 * Binds the six view fields of MeDrawerActivity. Each id is looked up through the ButterKnife
 * Finder against the given source, cast to the field's type, and stored; any lookup that returns
 * null fails at once with IllegalStateException. reset clears the same six fields so the activity
 * stops holding the views.
 */
package com.dradatro.android.me.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import common.DrawerContainerLayout;

public class MeDrawerActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order and stop at the first missing view, so fields bound before the
     * failure stay set and later ones are left untouched. A view of the wrong class fails at the
     * cast with ClassCastException rather than with the IllegalStateException.
     */
    public static void inject(ButterKnife.Finder finder, MeDrawerActivity target, Object source) {
        View view = finder.findById(source, R.id.activity_me_background);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886340' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.background = (FrameLayout) view;
        view = finder.findById(source, R.id.activity_me_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886342' for field 'content' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.content = (FrameLayout) view;
        // The toolbar id comes from the Play Services R class, not the app's own R, so the layout
        // must use that id for this lookup to succeed.
        view = finder.findById(source, com.google.android.gms.R.id.toolbar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886347' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.toolbar = (Toolbar) view;
        view = finder.findById(source, R.id.activity_me_drawer);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886341' for field 'drawer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.drawer = (DrawerLayout) view;
        view = finder.findById(source, R.id.activity_me_drawer_container);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886343' for field 'drawerContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.drawerContainer = (DrawerContainerLayout) view;
        view = finder.findById(source, R.id.activity_me_drawer_list);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886344' for field 'drawerList' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.drawerList = (ListView) view;
    }

    /**
     * Nulls every field that inject sets; it does not check whether inject ran first.
     */
    public static void reset(MeDrawerActivity target) {
        target.background = null;
        target.content = null;
        target.toolbar = null;
        target.drawer = null;
        target.drawerContainer = null;
        target.drawerList = null;
    }
}
