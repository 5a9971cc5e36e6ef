/*
 * Loads a Google Tag Manager container through a lazily created singleton, preferring a
 * non-default container over the bundled raw resource, and reports the outcome to one callback.
 * initialize starts each load. The shared resultCallback stores a successful holder or clears it
 * on failure, then notifies whichever listener is current, so getContainerHolder returns null
 * until a load succeeds.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.dradatro.android.me.lite.R;

import java.util.concurrent.TimeUnit;

public class ContainerManager {
	private static ContainerManager instance;
	private PendingResult<ContainerHolder> pendingResult;
	private ContainerHolder containerHolder;
	private ContainerCallback listener;
	private TagManager tagManager;

	private ContainerManager() {}

	/**
	 * Creates the instance on first call; the second null check inside the lock stops two racing
	 * threads from each creating one.
	 */
	public static ContainerManager getInstance() {
		if (instance == null) {
			synchronized (ContainerManager.class) {
				if (instance == null) {
					instance = new ContainerManager();
				}
			}
		}

		return instance;
	}

	public void initialize(Context context, ContainerCallback callback) {
		this.tagManager = TagManager.getInstance(context);
		if (containerHolder != null) { containerHolder.refresh(); }
		// A later initialize replaces the listener, and a result still pending from an earlier
		// load is then reported to the new listener, because resultCallback reads this field.
		listener = callback;
		pendingResult = tagManager.loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.google_tag_container);
		// A result not delivered within 15 seconds arrives with a non-success status and takes the
		// failure branch.
		pendingResult.setResultCallback(resultCallback, 15, TimeUnit.SECONDS);
	}

	public ContainerHolder getContainerHolder() { return containerHolder; }

	public interface ContainerCallback {
		void onContainerLoaded(ContainerHolder containerHolder);
		void onContainerFailed(Status status);
	}

	private final ResultCallback<ContainerHolder> resultCallback = new ResultCallback<ContainerHolder>() {
		@Override
		public void onResult(ContainerHolder result) {
			handleResult(result);
		}

		public void handleResult(ContainerHolder holder) {
			if (!holder.getStatus().isSuccess()) {
				containerHolder = null;
				if (listener != null) {  listener.onContainerFailed(holder.getStatus()); }
			} else {
				containerHolder = holder;
				if (listener != null) {  listener.onContainerLoaded(holder); }
			}
		}
	};
}
