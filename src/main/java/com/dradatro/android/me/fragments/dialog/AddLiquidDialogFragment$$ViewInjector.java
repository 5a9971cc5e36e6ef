/*
 * Binds the add-liquid dialog's views to an AddLiquidDialogFragment. inject looks up each required
 * view in source through the given finder, stores the amount field and seek bar on the target, and
 * attaches click listeners that call back into the target. A lookup that returns null throws
 * IllegalStateException at once, and views bound before it keep their values. reset clears only
 * the two stored view fields; the click listeners stay on their views.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class AddLiquidDialogFragment$$ViewInjector {
  /**
   * One lookup serves the amount field for both the stored reference and its click listener. Each
   * later lookup reuses the same local view variable.
   */
  public static void inject(ButterKnife.Finder finder, final AddLiquidDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886641' for field 'valueTextView' and method 'onValueClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.valueTextView = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onValueClicked();
        }
      });
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_seekbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886642' for field 'seekBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.seekBar = (SeekBar) view;
    // The five bottle views are never stored here. Each listener casts the clicked view to
    // ImageView and passes it to onBottleClicked, which finds it in the fragment's own bottleViews
    // list.
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_bottle_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886643' for method 'onBottleClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onBottleClicked((ImageView) v);
        }
      });
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_bottle_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886644' for method 'onBottleClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onBottleClicked((ImageView) v);
        }
      });
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_bottle_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886645' for method 'onBottleClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onBottleClicked((ImageView) v);
        }
      });
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_bottle_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886646' for method 'onBottleClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onBottleClicked((ImageView) v);
        }
      });
    view = finder.findById(source, R.id.fragment_dialog_add_liquid_bottle_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886647' for method 'onBottleClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onBottleClicked((ImageView) v);
        }
      });
  }

  /**
   * Drops the two references that inject stored. The bottles need nothing here because no field
   * ever held them.
   */
  public static void reset(AddLiquidDialogFragment target) {
    target.valueTextView = null;
    target.seekBar = null;
  }
}
