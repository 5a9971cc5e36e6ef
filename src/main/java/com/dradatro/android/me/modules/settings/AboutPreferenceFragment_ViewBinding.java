/*
 * Connects AboutPreferenceFragment to its inflated root view: two TextView fields are filled in
 * and four views get click listeners that forward to the fragment's handler methods. Each listener
 * is a DebouncingOnClickListener and is installed through ViewInstrumentation.setOnClickListener.
 * The clickable views are kept in fields so that unbind can remove their listeners. unbind also
 * clears the fragment's fields and can run only once, because target doubles as the "still bound"
 * flag.
 */
package com.dradatro.android.me.modules.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class AboutPreferenceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to reject a second call.
   */
  private AboutPreferenceFragment target;

  /**
   * These four views are kept only so that unbind can detach the listeners installed on them.
   */
  private View versionView;
  private View termsView;
  private View helpView;
  private View visitView;

  @UiThread
  public AboutPreferenceFragment_ViewBinding(final AboutPreferenceFragment target, View view) {
    this.target = target;

    View view1;
    // The version view is both a field and a click target; findRequiredView fails with the given
    // description if the id is absent, and castView checks that the view is a TextView.
    target.version = Utils.castView(view1 = Utils.findRequiredView(view, R.id.fragment_preference_about_version, "field 'version' and method 'onVersionClicked'"), R.id.fragment_preference_about_version, "field 'version'", TextView.class);
    this.versionView = view1;
    // view1 is declared as a View, so for any non-null view the instanceof test holds and the
    // listener is installed through ViewInstrumentation.setOnClickListener.
    if (!(view1 instanceof View)) view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionClicked();
      }
    }); else ViewInstrumentation.setOnClickListener((View)view1, new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onVersionClicked();
      }
    });
    // rnaVersion is looked up only as a TextView field; it gets no click handler.
    target.rnaVersion = Utils.findRequiredViewAsType(view, R.id.fragment_preference_about_rna_version, "field 'rnaVersion'", TextView.class);
    View view2;
    // The terms view is only a click target and is not stored on the fragment.
    this.termsView = view2 = Utils.findRequiredView(view, R.id.fragment_preference_about_terms_and_conditions, "method 'onTermsAndConditionsClicked'");
    if (!(view2 instanceof View)) view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClicked();
      }
    }); else ViewInstrumentation.setOnClickListener((View)view2, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClicked();
      }
    });
    View view3;
    this.helpView = view3 = Utils.findRequiredView(view, R.id.fragment_preference_about_help_url, "method 'onHelpClicked'");
    if (!(view3 instanceof View)) view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    }); else ViewInstrumentation.setOnClickListener((View)view3, new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    View view4;
    this.visitView = view4 = Utils.findRequiredView(view, R.id.fragment_preference_about_visit_dradatro, "method 'onVisitDradatroClicked'");
    if (!(view4 instanceof View)) view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitDradatroClicked();
      }
    }); else ViewInstrumentation.setOnClickListener((View)view4, new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitDradatroClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the fragment's fields can still be
    // reset below.
    AboutPreferenceFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.version = null;
    target.rnaVersion = null;

    // Removes each listener through the same instanceof test that chose how it was installed, then
    // drops the view reference.
    if (!(this.versionView instanceof View))
      this.versionView.setOnClickListener(null);
    else
      ViewInstrumentation.setOnClickListener((View) this.versionView, null);
    this.versionView = null;
    if (!(this.termsView instanceof View))
      this.termsView.setOnClickListener(null);
    else
      ViewInstrumentation.setOnClickListener((View) this.termsView, null);
    this.termsView = null;
    if (!(this.helpView instanceof View))
      this.helpView.setOnClickListener(null);
    else
      ViewInstrumentation.setOnClickListener((View) this.helpView, null);
    this.helpView = null;
    if (!(this.visitView instanceof View))
      this.visitView.setOnClickListener(null);
    else
      ViewInstrumentation.setOnClickListener((View) this.visitView, null);
    this.visitView = null;
  }
}
