/*
 * Binds four TextViews of DebugUserJourneyFragment's layout to pwAppId, pwHwid, pushToken and
 * uidt. inject fetches each id through the finder in that order, and throws IllegalStateException
 * naming the id and field when one is missing. Each result is cast to TextView. reset nulls all
 * four, so the fragment drops its view references.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class DebugUserJourneyFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DebugUserJourneyFragment target, Object source) {
        View view;
        // If a later id is missing, the fields assigned before it stay set when the exception is
        // thrown.
        view = finder.findById(source, R.id.fragment_debug_user_journey_text_pw_appid);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_debug_user_journey_text_pw_appid + "' for field 'pwAppId' was not found. If this view is optional add '@Optional' annotation.");
        }

        // A view with this id that is not a TextView fails with ClassCastException.
        target.pwAppId = (TextView) view;
        view = finder.findById(source, R.id.fragment_debug_user_journey_text_pw_hwid);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_debug_user_journey_text_pw_hwid + "' for field 'pwHwid' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.pwHwid = (TextView) view;
        view = finder.findById(source, R.id.fragment_debug_user_journey_text_push_token);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_debug_user_journey_text_push_token + "' for field 'pushToken' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.pushToken = (TextView) view;
        view = finder.findById(source, R.id.fragment_debug_user_journey_text_uidt);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.fragment_debug_user_journey_text_uidt + "' for field 'uidt' was not found. If this view is optional add '@Optional' annotation.");
        }

        target.uidt = (TextView) view;
    }

    /**
     * onViewCreated calls setText on these fields without null checks, so it must run before
     * reset.
     */
    public static void reset(DebugUserJourneyFragment target) {
        target.pwAppId = null;
        target.pwHwid = null;
        target.pushToken = null;
        target.uidt = null;
    }
}
