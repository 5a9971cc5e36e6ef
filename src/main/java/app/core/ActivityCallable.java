/*
 * Callable that, when invoked, runs MeUtils.performLogout on the activity given at construction
 * and returns its result.
 */
package app.core;

import java.util.concurrent.Callable;
import android.app.Activity;

class ActivityCallable implements Callable {
	private final Activity activity;

	public ActivityCallable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Object call() {
		return MeUtils.performLogout(this.activity);
	}
}
