/*
 * Defers the hasActivePlan check for the held activity until call() runs, returning its result
 * boxed as an Object; the activity stays referenced meanwhile.
 */
package app.core;

import rx.functions.Func0;

import android.app.Activity;

import com.dradatro.android.me.modules.settings.AppPreferenceFragment;

public class AppSettingsCallable implements Func0
{
    private final Activity activity;

    public AppSettingsCallable(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() {
        return AppPreferenceFragment.hasActivePlan(this.activity);
    }
}
