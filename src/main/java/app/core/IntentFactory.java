package app.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Builds the intent that opens a screen given by its class: an activity directly, a fragment
 * (dialogs included) inside SingleFragmentActivity.
 */
public class IntentFactory {

    @SuppressWarnings("unchecked")
    public static Intent createIntent(Context context, Class<?> target) {
        if (Fragment.class.isAssignableFrom(target)) {
            return SingleFragmentActivity.createIntent(context, (Class<? extends Fragment>) target);
        }
        return new Intent(context, target);
    }
}
