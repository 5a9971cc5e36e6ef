/*
 * Binds the views of a TestAppCompatDialogsActivity. inject looks up the toolbar and twelve
 * dialog-trigger views in source through the given ButterKnife Finder, and stores the toolbar in
 * the target's field. It gives each trigger a click listener that calls the matching openDialogN
 * method on target, while reset clears the toolbar field again. Lookups run in a fixed order and
 * stop at the first missing view with an IllegalStateException, so fields and listeners bound
 * before that point stay in place.
 */
package com.dradatro.android.me.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class TestAppCompatDialogsActivity$$ViewInjector {
  /**
   * Only the toolbar field is cleared. The click listeners set by inject stay attached to their
   * views and keep their reference to target until those views are dropped.
   */
  public static void reset(TestAppCompatDialogsActivity target) {
    target.toolbar = null;
  }

  /**
   * target is final because every anonymous listener below captures it. source is passed unchanged
   * to finder.findById for each lookup.
   */
  public static void inject(ButterKnife.Finder finder, final TestAppCompatDialogsActivity target, Object source) {
    // One variable serves every lookup: each result is checked and used before the next findById
    // overwrites it.
    View view;
    // The toolbar id comes from a different R class than the dialog-trigger ids below, yet all of
    // them are searched for in the same source.
    view = finder.findById(source, R.id.toolbar);
    if (view == null) {
      // A null result means source holds no view with this id. Throwing here happens before
      // target.toolbar is assigned, so the field keeps whatever value it had.
      throw new IllegalStateException("Required view with id '2131886347' for field 'toolbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires the view under this id to be a Toolbar; any other view type fails with
    // ClassCastException.
    target.toolbar = (Toolbar) view;
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886438' for method 'openDialog1' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only the click is bound: the clicked View is ignored and openDialog1 takes no arguments.
    // Triggers 2 to 12 repeat this pattern, each with its own id, message and method.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog1();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886439' for method 'openDialog2' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog2();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886440' for method 'openDialog3' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog3();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886441' for method 'openDialog4' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog4();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_5);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886442' for method 'openDialog5' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog5();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_6);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886443' for method 'openDialog6' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog6();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_7);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886444' for method 'openDialog7' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog7();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_8);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886445' for method 'openDialog8' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog8();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_9);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886446' for method 'openDialog9' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog9();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_10);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886447' for method 'openDialog10' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog10();
      }
    });
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_11);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886448' for method 'openDialog11' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog11();
      }
    });
    // This is the last lookup, and inject returns right after its listener is set. An openDialog
    // method on the activity gets a click binding only if it has a block like this one and a view
    // with the matching id in source.
    view = finder.findById(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_12);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886449' for method 'openDialog12' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.openDialog12();
      }
    });
  }
}
