/*
 * Adds nothing to AppCompatButton; its three constructors pass straight through, so layouts can
 * inflate it with attributes and a default style.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The call-to-action button of a CtaLayout.
 */
public class CtaButton extends AppCompatButton {

    public CtaButton(Context context) {
        super(context);
    }

    public CtaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
