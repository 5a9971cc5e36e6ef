/*
 * Binds the twelve views of the streak popup onto a StreakPopupActivity, and clears all twelve in
 * reset. Every view is required: the first one missing throws IllegalStateException, and fields
 * bound before it stay set. Content, recordReference and shareButton are kept as plain View. The
 * others are cast to their widget type.
 */
package com.dradatro.android.me.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import internal.ScrimView;
import internal.RaysView;
import internal.StreakView;

public class StreakPopupActivity$$ViewInjector {
  /**
   * The order of lookups sets which missing view is reported first and which fields are already
   * assigned when it throws.
   */
  public static void inject(ButterKnife.Finder finder, StreakPopupActivity target, Object source) {
    View view;
    // The scrim is the view the first-layout listener watches before the popup's opening call.
    view = finder.findById(source, R.id.activity_streak_popup_scrim);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886420' for field 'scrim' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrim = (ScrimView) view;
    // Stored uncast, so any view type with this id is accepted.
    view = finder.findById(source, R.id.activity_streak_popup_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886421' for field 'content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.content = view;
    view = finder.findById(source, R.id.activity_streak_popup_content_rays);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886422' for field 'raysView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.raysView = (RaysView) view;
    // One of two StreakView fields. This one is for the current streak, and the other comes from
    // the record reference group below.
    view = finder.findById(source, R.id.activity_streak_popup_streak_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886431' for field 'streakView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.streakView = (StreakView) view;
    view = finder.findById(source, R.id.activity_streak_popup_headline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886423' for field 'headline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headline = (TextView) view;
    view = finder.findById(source, R.id.activity_streak_popup_subline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886424' for field 'subline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subline = (TextView) view;
    // The record reference container is also stored uncast. The four lookups after it bind its
    // streak view and texts.
    view = finder.findById(source, R.id.activity_streak_popup_record_reference);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886426' for field 'recordReference' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordReference = view;
    view = finder.findById(source, R.id.activity_streak_popup_record_reference_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886427' for field 'recordReferenceStreakView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordReferenceStreakView = (StreakView) view;
    view = finder.findById(source, R.id.activity_streak_popup_record_reference_headline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886428' for field 'recordReferenceHeadline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordReferenceHeadline = (TextView) view;
    view = finder.findById(source, R.id.activity_streak_popup_record_reference_subline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886429' for field 'recordReferenceSubline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recordReferenceSubline = (TextView) view;
    // The call-to-action text is cast to TextView. A different widget with this id fails with
    // ClassCastException, not the missing-view error.
    view = finder.findById(source, R.id.activity_streak_popup_call_to_action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886430' for field 'callToAction' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.callToAction = (TextView) view;
    // The share button is looked up last, so if it is missing every other field has already been
    // bound.
    view = finder.findById(source, R.id.activity_streak_popup_share);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886425' for field 'shareButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareButton = view;
  }

  /**
   * Sets all twelve fields to null so the activity stops holding the views.
   */
  public static void reset(StreakPopupActivity target) {
    target.scrim = null;
    target.content = null;
    target.raysView = null;
    target.streakView = null;
    target.headline = null;
    target.subline = null;
    target.recordReference = null;
    target.recordReferenceStreakView = null;
    target.recordReferenceHeadline = null;
    target.recordReferenceSubline = null;
    target.callToAction = null;
    target.shareButton = null;
  }
}
