/*
 * Lets JavaScript drive native navigation, and pushes navigation events back to it. The bridge
 * methods that need an activity get the current one from the injected ActivityProvider and simply
 * return when there is none. Those methods run UI work on the activity's UI thread and delegate to
 * the host config held by the ReactManager singleton. The static senders queue events on the
 * ReactManager download manager instead of emitting them, using the same "screenName" key that
 * showScreen writes into its intent.
 */
package com.dradatro.android.content.react.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import app.core.ActivityProvider;
import app.core.ContentScreenController;
import app.core.ContentAppHost;
import app.core.Logger;
import app.core.ReactConverters;
import app.core.ReactManager;
import app.core.ScreenActivity;

public class NavigationModule extends ReactContextBaseJavaModule {

	private static final String TAG = "NavigationModule";

	@NonNull
	private final ActivityProvider activityProvider;
	/**
	 * Shared key for the screen name, used both in showScreen's intent extras and in the queued
	 * navigation event payloads.
	 */
	private static final String KEY_SCREEN_NAME = "screenName";

	public NavigationModule(final @NonNull ReactApplicationContext reactContext, final @NonNull ActivityProvider activityProvider) {
		super(reactContext);
		this.activityProvider = activityProvider;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@ReactMethod
	public void showFriendManagement() {
		// This call and triggerBenefit below go to whichever controller the ReactManager singleton
		// holds, with no switch to the UI thread.
		ContentScreenController config = ReactManager.getInstance().getConfig();
		config.showContentScreen();
	}

	@ReactMethod
	public void showPremiumBenefits(@NonNull final String productId, @NonNull final String location, @NonNull final String deepLinkUrl) {
		ContentScreenController config = ReactManager.getInstance().getConfig();
		config.triggerBenefit(productId, location, deepLinkUrl);
	}

	@ReactMethod
	public void handleDeeplink(@NonNull String link) {
		final Activity activity = activityProvider.getCurrentActivity();
		// Without a foreground activity the link is only logged and then dropped.
		if (activity == null) {
			Logger.debug(TAG, "handleDeeplink activity == null link = " + link);
			return;
		}

		Logger.debug(TAG, "handleDeeplink activity != null link=" + link);
		ContentAppHost contentAppHost = ReactManager.getInstance().getHostConfig();
		if (contentAppHost.isUserLoggedIn()) {
			link = activity.getPackageName() + "://notification-inbox" + link;
		}

		Uri uri = Uri.parse(link);
		// The host is captured here, but openDeeplink checks the login state again when it runs,
		// so a change in between is seen there.
		activity.runOnUiThread(() -> openDeeplink(contentAppHost, activity, uri));
	}

	/**
	 * After the host opens the link, a logged-out user also goes through ReactManager's deep link
	 * handling with a null link.
	 */
	public static void openDeeplink(final ContentAppHost contentAppHost, final Activity activity, final Uri uri) {
		contentAppHost.openDeepLink(activity, uri);
		if (!contentAppHost.isUserLoggedIn()) {
			ReactManager.getInstance().handleDeepLink(activity, null);
		}
	}

	/**
	 * Both deprecated methods only toggle content visibility on the controller, to false here and
	 * to true in showChangeAvatar.
	 */
	@ReactMethod
	@Deprecated
	public void showNativeProfile() {
		ContentScreenController config = ReactManager.getInstance().getConfig();
		config.setContentVisible(false);
	}

	@ReactMethod
	@Deprecated
	public void showChangeAvatar() {
		ContentScreenController config = ReactManager.getInstance().getConfig();
		config.setContentVisible(true);
	}

	@ReactMethod
	@Deprecated
	public void showScreen(@NonNull final String screenName, @NonNull final ReadableMap args) {
		// Starts ScreenActivity with the screen name and with the JS args converted to a Bundle
		// under "navigationArgs". Nothing happens without a current activity.
		Activity activity = activityProvider.getCurrentActivity();
		if (activity == null) {
			Logger.error(TAG, "showScreen: ActivityProvider is null");
			return;
		}

		final Intent intent = new Intent(activity, ScreenActivity.class);
		intent.putExtra(KEY_SCREEN_NAME, screenName);
		final Bundle bundle = ReactConverters.toBundle(args);
		intent.putExtra("navigationArgs", bundle);

		// When the args carry a non-empty inbox deep link, the current activity is finished before
		// the new one is started, so it does not stay beneath the opened screen.
		if (args.hasKey("actualDeepLink")) {
			final String actualDeepLink = args.getString("actualDeepLink");
			if (!TextUtils.isEmpty(actualDeepLink) && actualDeepLink.contains("notification-inbox")) {
				activity.finish();
			}
		}

		activity.startActivity(intent);
	}

	/**
	 * Each of these three bridge methods gets the ReactManager on the calling thread and runs its
	 * static handler on the activity's UI thread. The handlers open the profile, welcome and
	 * settings screens through the host config.
	 */
	@ReactMethod
	public void detailScreenOpened() {
		Activity activity = activityProvider.getCurrentActivity();
		if (activity != null) {
			ReactManager reactManager = ReactManager.getInstance();
			activity.runOnUiThread(() -> onDetailScreenOpened(reactManager, activity));
		}
	}

	public static void onDetailScreenOpened(final ReactManager reactManager, final Activity activity) {
		reactManager.getHostConfig().openProfile(activity);
	}

	@ReactMethod
	public void detailScreenClosed() {
		Activity activity = activityProvider.getCurrentActivity();
		if (activity != null) {
			ReactManager reactManager = ReactManager.getInstance();
			activity.runOnUiThread(() -> onDetailScreenClosed(reactManager, activity));
		}
	}

	public static void onDetailScreenClosed(final ReactManager reactManager, final Activity activity) {
		reactManager.getHostConfig().openWelcome(activity);
	}

	@ReactMethod
	public void drawerMenuPressed() {
		Activity activity = activityProvider.getCurrentActivity();
		if (activity != null) {
			ReactManager reactManager = ReactManager.getInstance();
			activity.runOnUiThread(() -> onDrawerMenuPressed(reactManager, activity));
		}
	}

	public static void onDrawerMenuPressed(final ReactManager reactManager, final Activity activity) {
		reactManager.getHostConfig().openSettings(activity);
	}

	/**
	 * Emits nothing directly: the event and its screen name go onto the download manager's queue
	 * under "androidNavigationChanged".
	 */
	public static void sendEventAndroidNavigationChanged(@NonNull String screenName) {
		Bundle data = new Bundle();
		data.putString(KEY_SCREEN_NAME, screenName);

		ReactManager reactManager = ReactManager.getInstance();
		reactManager.getDownloadManager().enqueueEvent("androidNavigationChanged", data);
	}

	@Deprecated
	public static void sendEventAndroidOnResume(@NonNull String screenName) {
		Bundle data = new Bundle();
		data.putString(KEY_SCREEN_NAME, screenName);

		ReactManager reactManager = ReactManager.getInstance();
		reactManager.getDownloadManager().enqueueEvent("androidOnResume", data);
	}
}
