/*
 * Holds the email login form's views, looked up by id from the inflated root in the constructor,
 * and tracks with one dirty flag whether a rebind is pending. The constructor marks the binding
 * dirty and requests a rebind, and executeBindings only clears the flag, as no variables are bound
 * into the views.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Binding of the email login form: it holds the form's views and binds no variables.
 */
public class FragmentEmailLoginBinding extends ViewDataBinding {

  @NonNull
  public final View rootView;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView resetInfo;
  @NonNull
  public final EditText emailInput;
  @NonNull
  public final EditText passwordInput;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final TextView forgotPasswordButton;
  @NonNull
  public final ProgressBar progress;

  /**
   * Starting at -1 sets every bit, so hasPendingBindings reports true until the first
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1;

  public FragmentEmailLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.rootView = root;
    this.title = (TextView) root.findViewById(R.id.core_dl_email_login_title);
    this.resetInfo = (TextView) root.findViewById(R.id.core_dl_email_login_info);
    this.emailInput = (EditText) root.findViewById(R.id.core_dl_email_login_email);
    this.passwordInput = (EditText) root.findViewById(R.id.core_dl_email_login_password);
    this.submitButton = (Button) root.findViewById(R.id.core_dl_email_login_submit);
    this.forgotPasswordButton = (TextView) root.findViewById(R.id.core_dl_email_login_forgot);
    this.progress = (ProgressBar) root.findViewById(R.id.core_dl_email_login_progress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag used; requestRebind then schedules executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // With nothing to bind, clearing the flag is all the work, after which hasPendingBindings
      // returns false.
      mDirtyFlags = 0;
    }
  }
}
