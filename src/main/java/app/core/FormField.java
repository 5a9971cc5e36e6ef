package app.core;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/**
 * A labelled field of a form (the profile edit screen): the label floats above the value and an
 * error shows below it.
 */
public class FormField extends TextInputLayout {

    public FormField(Context context) {
        super(context);
    }

    public FormField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the error text, or clears it for null. */
    public void showError(CharSequence error) {
        setErrorEnabled(error != null);
        setError(error);
    }
}
