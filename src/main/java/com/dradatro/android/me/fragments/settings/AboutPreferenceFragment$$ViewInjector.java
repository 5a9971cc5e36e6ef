/*
 * Binds the about screen's views to an AboutPreferenceFragment. The Finder looks up each id in
 * source. The two label TextViews are stored in the fragment's fields, and four click listeners
 * forward taps to the fragment's handlers. Every lookup is required, so a layout missing any of
 * the five ids throws IllegalStateException before binding finishes. reset clears only the two
 * stored fields.
 */
package com.dradatro.android.me.fragments.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class AboutPreferenceFragment$$ViewInjector {
  /**
   * Views are looked up in a fixed order through one reused local, so a failure partway leaves the
   * earlier fields already assigned on target.
   */
  public static void inject(ButterKnife.Finder finder, final AboutPreferenceFragment target, Object source) {
    View view = finder.findById(source, R.id.fragment_preference_about_version);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886809' for field 'version' and method 'onVersionClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The same view is both the version field and the click target that feeds the fragment's
    // developer-mode tap counter.
    target.version = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.onVersionClicked();
      }
    });
    view = finder.findById(source, R.id.fragment_preference_about_rna_version);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886810' for field 'rnaVersion' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rnaVersion = (TextView) view;
    // The remaining three views are not kept in fields; only their listeners reference target,
    // which is captured as final.
    view = finder.findById(source, R.id.fragment_preference_about_terms_and_conditions);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886815' for method 'onTermsAndConditionsClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.onTermsAndConditionsClicked();
      }
    });
    view = finder.findById(source, R.id.fragment_preference_about_help_url);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886813' for method 'onHelpClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.onHelpClicked();
      }
    });
    view = finder.findById(source, R.id.fragment_preference_about_visit_dradatro);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886814' for method 'onVisitDradatroClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View v) {
        target.onVisitDradatroClicked();
      }
    });
  }

  /**
   * Clears the stored views so the fragment no longer holds them; the click listeners set in
   * inject stay on the views.
   */
  public static void reset(AboutPreferenceFragment target) {
    target.version = null;
    target.rnaVersion = null;
  }
}
