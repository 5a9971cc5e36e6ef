/*
 * Binds the tip card's eleven views from an inflated layout onto a TipFragment, and reset clears
 * them again. inject looks up each id through the given Finder. It throws IllegalStateException as
 * soon as one is missing and casts each hit to its field's type. reset nulls the same fields.
 * inject must run after the layout exists and before the fragment touches these fields, and reset
 * runs once the views are released.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class TipFragment$$ViewInjector {
  /**
   * source is whatever the Finder can search, such as an inflated view. One local is reused for
   * every lookup, so each null check tests only the lookup just before it.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.TipFragment target, Object source) {
    View view = null;
    view = finder.findById(source, R.id.fragment_tip_card);
    // A missing view aborts the whole binding. Fields assigned before the throw keep their views,
    // and the later ones stay untouched.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886944' for field 'cardView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cardView = (View) view;
    view = finder.findById(source, R.id.fragment_tip_card_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886945' for field 'cardHeaderView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cardHeaderView = (View) view;
    view = finder.findById(source, R.id.fragment_tip_body);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886947' for field 'cardBody' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cardBody = (View) view;
    view = finder.findById(source, R.id.fragment_tip_header_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886946' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the layout declares another widget type under this
    // id. The null check above does not guard against that.
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.fragment_tip_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886948' for field 'contentView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentView = (TextView) view;
    view = finder.findById(source, R.id.fragment_tip_category_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886952' for field 'categoryIconView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.categoryIconView = (ImageView) view;
    view = finder.findById(source, R.id.fragment_tip_category_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886953' for field 'categoryNameView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.categoryNameView = (TextView) view;
    view = finder.findById(source, R.id.fragment_tip_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886954' for field 'dateView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dateView = (TextView) view;
    // The three gold-section views are required like the rest, even though TipFragment keeps this
    // body hidden whenever showGold is false.
    view = finder.findById(source, R.id.fragment_tip_body_gold);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886949' for field 'cardBodyGold' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cardBodyGold = (View) view;
    view = finder.findById(source, R.id.fragment_tip_gold_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886950' for field 'goldText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.goldText = (TextView) view;
    view = finder.findById(source, R.id.fragment_tip_gold_action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886951' for field 'goldAction' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.goldAction = (Button) view;
  }

  /**
   * Sets every field written by inject back to null, so the fragment holds no view references
   * after its view is torn down. It does no lookups.
   */
  public static void reset(com.dradatro.android.me.fragments.TipFragment target) {
    target.cardView = null;
    target.cardHeaderView = null;
    target.cardBody = null;
    target.titleView = null;
    target.contentView = null;
    target.categoryIconView = null;
    target.categoryNameView = null;
    target.dateView = null;
    target.cardBodyGold = null;
    target.goldText = null;
    target.goldAction = null;
  }
}
