/*
 * A ListPreference that, on platforms below KitKat, calls notifyChanged itself whenever setValue
 * actually changes the value, and that reports its summary as null when the summary text is
 * exactly "%s".
 */
package com.dradatro.android.common.util.preference;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ListPreferenceCompat extends ListPreference {

    public ListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreferenceCompat(Context context) {
        super(context);
    }

    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setValue(value);
        } else {
            // older platforms do not notify on their own when the value changes
            String oldValue = getValue();
            super.setValue(value);
            // TextUtils.equals treats two nulls as equal, so setting null over null, or the same
            // string again, triggers no notification.
            if (!TextUtils.equals(value, oldValue)) {
                notifyChanged();
            }
        }

    }

    @Override
    public CharSequence getSummary() {
        CharSequence superSummary = super.getSummary();
        String summary = superSummary != null ? superSummary.toString() : null;
        // Only a summary that is literally "%s" becomes null; any other text, including one that
        // merely contains "%s", is returned unchanged.
        return "%s".equals(summary) ? null : summary;
    }

}
