/*
 * Fetches notification inbox messages for JavaScript and keeps the app badge in step with them.
 * The fetch is asynchronous. Its Kotlin callback resolves the JS promise with the messages and
 * then resets the global badge depending on whether any are unread. Badge count changes are queued
 * as events on the ReactManager download manager.
 */
package com.dradatro.android.content.react.modules;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import app.core.ActivityProvider;
import app.core.InboxResult;
import app.core.NotificationBadgeHelper;
import app.core.NotificationInboxFetcher;
import app.core.ReactConverters;
import app.core.ReactManager;
import kotlin.Unit;

public class NotificationInboxModule extends ContentModule {

	/**
	 * The same host string that NavigationModule puts into logged-in deep links and checks for in
	 * showScreen.
	 */
	public static final String INBOX_DEEPLINK_PREFIX = "notification-inbox";
	private static final String TAG = "NotificationInboxModule";
	private static final String KEY_UPDATED_BADGE_COUNT = "updatedBadgeCount";

	public NotificationInboxModule(final @NonNull ReactApplicationContext reactContext, final @NonNull ActivityProvider activityProvider) {
		super(reactContext, activityProvider);
	}

	@Override
	public String getName() {
		return TAG;
	}

	@ReactMethod
	public void fetchNotificationInboxMessages(@NonNull final Promise promise) {
		NotificationInboxFetcher.INSTANCE.fetchNotifications(getReactApplicationContext(), result -> fetchInboxMessagesResult(promise, result));
	}

	/**
	 * Returns Unit because it serves as the body of a Kotlin callback, and the value returned is
	 * null. The promise is resolved before the badge reset. An unread count of 3 passes true to
	 * the reset, and 0 passes false.
	 */
	public Unit fetchInboxMessagesResult(@NonNull final Promise promise, final InboxResult result) {
		promise.resolve(ReactConverters.toWritableArray(result.getNotifications()));

		final boolean hasNewMessages = result.getUnreadCount() > 0;
		NotificationBadgeHelper.resetGlobalBadgeCount(getReactApplicationContext(), hasNewMessages);
		return null;
	}

	public static void sendEventNotificationInboxBadgeCountUpdated(final int updatedBadgeCount) {
		Bundle data = new Bundle();
		data.putInt(KEY_UPDATED_BADGE_COUNT, updatedBadgeCount);

		ReactManager reactManager = ReactManager.getInstance();
		reactManager.getDownloadManager().enqueueEvent("notificationInboxBadgeCountUpdated", data);
	}

	@ReactMethod
	public void notificationInboxOpened() {
	}

	@Override
	@ReactMethod
	protected void appHasFinishedLoading() {
		super.appHasFinishedLoading();
	}
}
