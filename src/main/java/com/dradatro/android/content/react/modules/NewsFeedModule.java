/*
 * Exposes the Facebook access token to JavaScript and reports token and avatar upload changes back
 * as queued events. A token tracker starts when the bridge module is initialized and stops when
 * the bridge instance is destroyed. Each token change the tracker sees is forwarded through the
 * static sender. Other behaviour comes from ContentModule, whose appHasFinishedLoading is
 * re-exposed to JS here.
 */
package com.dradatro.android.content.react.modules;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import com.facebook.AccessTokenTracker;
import com.dradatro.android.common.facebook.FacebookApp;
import app.core.ActivityProvider;
import app.core.FacebookAppHolder;
import app.core.ReactManager;
import app.core.StringUtils;
import app.core.UserSession;

public class NewsFeedModule extends ContentModule {

	private static final String TAG = "NewsFeedModule";
	/**
	 * Created together with the module, but only reports changes between initialize and
	 * onCatalystInstanceDestroy. The handler passes on the new token, which may be null.
	 */
	@NonNull
	private final AccessTokenTracker fbAccessTokenTracker = new AccessTokenTracker() {
		@Override
		public void onCurrentAccessTokenChanged(final AccessToken oldAccessToken, final AccessToken currentAccessToken) {
			NewsFeedModule.sendEventFacebookAccessTokenChanged(currentAccessToken);
		}
	};

	/**
	 * Key for the token in both the promise result and the change event payload.
	 */
	public static final String KEY_FB_ACCESS_TOKEN = "token";

	public NewsFeedModule(final @NonNull ReactApplicationContext reactContext, final @NonNull ActivityProvider activityProvider) {
		super(reactContext, activityProvider);
	}

	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public void initialize() {
		super.initialize();
		fbAccessTokenTracker.startTracking();
	}

	@Override
	public void onCatalystInstanceDestroy() {
		super.onCatalystInstanceDestroy();
		fbAccessTokenTracker.stopTracking();
	}

	/**
	 * Resolves with an empty map when Facebook is not connected, and with the token under "token"
	 * when it is. The promise is always resolved here, never rejected.
	 */
	@ReactMethod
	public void getFacebookAccessToken(Promise promise) {
		final ReactApplicationContext applicationContext = getReactApplicationContext();

		WritableMap data = Arguments.createMap();
		if (UserSession.getInstance().isFacebookConnected(applicationContext)) {
			FacebookApp facebookApp = FacebookAppHolder.getFacebookApp(getReactApplicationContext());
			data.putString(KEY_FB_ACCESS_TOKEN, facebookApp.getToken());
		}

		promise.resolve(data);
	}

	public static void sendEventFacebookAccessTokenChanged(final AccessToken accessToken) {
		Bundle data = new Bundle();
		// A null token or an empty token string queues the event with no "token" field.
		if (accessToken != null && !StringUtils.isNullOrEmpty(accessToken.getToken())) {
			data.putString(KEY_FB_ACCESS_TOKEN, accessToken.getToken());
		}

		ReactManager reactManager = ReactManager.getInstance();
		reactManager.getDownloadManager().enqueueEvent("facebookAccessTokenChanged", data);
	}

	/**
	 * Both avatar upload events are queued with no payload.
	 */
	public static void sendEventAvatarUploadStarted() {
		ReactManager reactManager = ReactManager.getInstance();
		reactManager.getDownloadManager().enqueueEvent("avatarUploadStarted");
	}

	public static void sendEventAvatarUploadFinished() {
		ReactManager reactManager = ReactManager.getInstance();
		reactManager.getDownloadManager().enqueueEvent("avatarUploadFinished");
	}

	@Override
	@ReactMethod
	protected void appHasFinishedLoading() {
		super.appHasFinishedLoading();
	}
}
