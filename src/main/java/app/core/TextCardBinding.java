/*
 * Abstract data-binding base for a text card. It exposes the CTA button view and the title,
 * main-message and CTA text views, and stores the title, main message, CTA text and icon
 * visibility variables. Concrete subclasses implement the four setters, while the getters only
 * return the stored fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class TextCardBinding extends ViewDataBinding {
  @NonNull
  public final View ctaButton;
  @NonNull
  public final TextView mainMessageView;

  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView ctaTextView;

  protected String title;
  protected String mainMessage;
  /**
   * A Boolean rather than a boolean, so null can stand for "not set" apart from false.
   */
  protected Boolean iconVisible;


  protected String ctaText;

  protected TextCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                            View ctaButton,
                            TextView mainMessageView,
                            TextView titleView,
                            TextView ctaTextView) {
    super(bindingComponent, root, localFieldCount);
    this.ctaButton = ctaButton;
    this.mainMessageView = mainMessageView;
    this.titleView = titleView;
    this.ctaTextView = ctaTextView;
  }
  public abstract void setTitle(@Nullable String title);
  public abstract void setMainMessage(@Nullable String mainMessage);

  public abstract void setCtaText(@Nullable String ctaText);
  public abstract void setIconVisible(@Nullable Boolean iconVisible);

  @Nullable
  public String getTitle() {
    return title;
  }
  @Nullable
  public String getCtaText() {
    return ctaText;
  }
  @Nullable
  public Boolean getIconVisible() {
    return iconVisible;
  }
}
