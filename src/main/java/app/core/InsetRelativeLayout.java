/*
 * RelativeLayout that records the top system-window inset and, when asked, turns it into top
 * padding.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InsetRelativeLayout extends RelativeLayout {

  private int topInset;
  private boolean applyTopInset;

  public InsetRelativeLayout(Context context) {
    super(context);
  }

  public InsetRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Insets are consumed only when fitsSystemWindows is on; re-applying the current flag makes the
   * padding follow the newly recorded inset.
   */
  @Override protected boolean fitSystemWindows(Rect insets) {
    if(ViewCompat.getFitsSystemWindows(this)) {
      topInset = insets.top;
      setApplyTopInset(applyTopInset);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Only top padding changes: the last recorded inset when enabled, else 0; the inset stays 0
   * until insets arrive.
   */
  public void setApplyTopInset(boolean applyTopInset) {
    this.applyTopInset = applyTopInset;
    setPadding(getPaddingLeft(), applyTopInset ? topInset : 0, getPaddingRight(), getPaddingBottom());
  }
}
