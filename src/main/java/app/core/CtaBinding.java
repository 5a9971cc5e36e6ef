/*
 * Keeps a one-bit dirty flag so the data binding framework knows when a rebind is pending; since
 * the layout binds no variables, a rebind only clears that flag.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Binding of the layout core_a_c_cta (CtaLayout's content): it holds the icon, the title, the
 * main message and the button, and binds no variables.
 */
public class CtaBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView mainMessageView;
  @NonNull
  public final CtaButton ctaButton;

  /**
   * Starts at -1 (all bits set), so the binding counts as pending from the start; invalidateAll
   * then narrows it to the single bit 0x1.
   */
  private long mDirtyFlags = -1;

  public CtaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 tells the base class that this layout observes no local fields, which matches
    // onFieldChange always returning false.
    super(bindingComponent, root, 0);
    this.icon = (ImageView) root.findViewById(R.id.core_a_c_cta_icon);
    this.titleView = (TextView) root.findViewById(R.id.core_a_c_cta_title);
    this.mainMessageView = (TextView) root.findViewById(R.id.core_a_c_cta_main_message);
    this.ctaButton = (CtaButton) root.findViewById(R.id.core_a_c_cta_button);
    // Tags the root so that the binding can later be found from its view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Clearing the flag under the lock makes hasPendingBindings report false afterwards; there are
    // no views to update.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /** The layout declares no variables. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
