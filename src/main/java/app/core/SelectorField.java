package app.core;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A form field whose value is chosen from a list (e.g. the units on the profile edit screen)
 * rather than typed.
 */
public class SelectorField extends FormField {

    public SelectorField(Context context) {
        super(context);
    }

    public SelectorField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
