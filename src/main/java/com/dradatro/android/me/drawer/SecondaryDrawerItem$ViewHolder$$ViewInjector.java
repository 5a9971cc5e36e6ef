/*
 * Fills the three view fields of a SecondaryDrawerItem.ViewHolder. inject looks up each id through
 * the given ButterKnife finder in the source, stops when one is absent, and casts the view to the
 * field's type. reset clears the same fields.
 */
package com.dradatro.android.me.drawer;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class SecondaryDrawerItem$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.drawer.SecondaryDrawerItem.ViewHolder target, Object source) {
    View view;
    // Each lookup is checked before it is assigned. A layout lacking any of the ids ends binding
    // with an IllegalStateException naming the id and the field, and fields already assigned keep
    // their views.
    view = finder.findById(source, R.id.list_item_drawer_secondary_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_drawer_secondary_root + "' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = view;
    view = finder.findById(source, R.id.list_item_drawer_secondary_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_drawer_secondary_icon + "' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.icon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.list_item_drawer_secondary_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.list_item_drawer_secondary_title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
  }

  /**
   * Sets every field that inject filled back to null.
   */
  public static void reset(com.dradatro.android.me.drawer.SecondaryDrawerItem.ViewHolder target) {
    target.root = null;
    target.icon = null;
    target.title = null;
  }
}
