/*
 * Receives a result, casts it to Void, and passes it with the stored activity to
 * MeUtils.openStartActivity.
 */
package app.core;

import android.app.Activity;

class ActivityResultConsumer implements ResultConsumer {
	private final Activity activity;

	public ActivityResultConsumer(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object result) {
		MeUtils.openStartActivity(this.activity, (Void) result);
	}
}
