/*
 * Binds the AvatarView's annotated view fields to views found in an inflated layout, and routes
 * taps on the avatar container to the view's click handler. inject must run after the layout that
 * holds these ids exists, because it resolves each field by id through the finder and stops at the
 * first one that is missing. reset clears the same six fields so the view no longer holds those
 * references.
 */
package com.dradatro.android.me.ui;

import android.view.View;

import butterknife.ButterKnife;

public class AvatarView$$ViewInjector {
    /**
     * Each lookup throws IllegalStateException naming the field when its id is absent, so fields
     * assigned before the failure stay set. Each cast assumes the found view has the declared type
     * and throws ClassCastException otherwise.
     */
    public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.ui.AvatarView target, Object source) {
        View view;
        view = finder.findById(source, 2131427915);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131427915 + "' for field 'firstNameTextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.firstNameTextView = (android.widget.TextView)view;
        view = finder.findById(source, 2131427916);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131427916 + "' for field 'stats1' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.stats1 = (android.widget.TextView)view;
        view = finder.findById(source, 2131427917);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131427917 + "' for field 'stats2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.stats2 = (android.widget.TextView)view;
        view = finder.findById(source, 2131427914);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131427914 + "' for field 'avatarImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.avatarImage = (com.dradatro.android.common.view.RoundedImageView)view;
        view = finder.findById(source, 2131427913);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131427913 + "' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.root = (android.widget.ImageView)view;
        view = finder.findById(source, 2131427912);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131427912 + "' for field 'avatarLayout' and method 'onAvatarClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.avatarLayout = (android.widget.FrameLayout)view;
        // Clicks reach onAvatarClick through doClick; the debouncing base class drops rapid repeat
        // clicks before doClick runs.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View v
                ) {
                    target.onAvatarClick();
                }
            });
    }

    /**
     * Only the field references are cleared; the click listener installed by inject stays on the
     * avatar container view.
     */
    public static void reset(com.dradatro.android.me.ui.AvatarView target) {
        target.firstNameTextView = null;
        target.stats1 = null;
        target.stats2 = null;
        target.avatarImage = null;
        target.root = null;
        target.avatarLayout = null;
    }
}
