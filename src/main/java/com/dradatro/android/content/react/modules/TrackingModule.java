/*
 * Forwards analytics calls from JavaScript to the trackers reachable from the ReactManager
 * singleton. Screen views and generic events go to the bundle source, with optional map fields
 * read through the safeGet helpers and given defaults. Named events, errors and metrics go to the
 * JS events tracker, with their params passed as plain maps.
 */
package com.dradatro.android.content.react.modules;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import app.core.ReactConverters;
import app.core.ReactManager;

public class TrackingModule extends ReactContextBaseJavaModule {

	private static final String TAG = "TrackingModule";

	public TrackingModule(final @NonNull ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return TAG;
	}

	@ReactMethod
	public void trackScreenView(@NonNull final String screenName) {
		ReactManager.getInstance().getBundleSource().trackScreenView(screenName);
	}

	/**
	 * Missing map fields fall back to defaults: category becomes "event", action becomes
	 * defaultAction, and label and value become null. So params {label: "x"} send ("event",
	 * defaultAction, "x", null).
	 */
	@ReactMethod
	public void trackEvent(@NonNull final String defaultAction, @NonNull final ReadableMap params) {
		ReactManager.getInstance().getBundleSource().tryTrackEvent(
				safeGetString(params, "category", "event"),
				safeGetString(params, "action", defaultAction),
				safeGetString(params, "label"),
				safeGetLong(params, "value"));
	}

	/**
	 * Null params become an empty map, so trackCustomEvent always gets a map.
	 */
	@ReactMethod
	public void trackUsageInteractionEvent(@NonNull final String eventCategory, @NonNull final String eventAction, @Nullable final ReadableMap params) {
		Map<String, String> paramsMap = new HashMap<>();
		if (params != null) {
			paramsMap = ReactConverters.toStringMap(params);
		}
		// The tracker receives its own copy rather than the map returned by the converter.
		ReactManager.getInstance().getBundleSource().trackCustomEvent(eventCategory, eventAction, new HashMap<>(paramsMap));
	}

	@ReactMethod
	public void trackNewRelicEvent(@NonNull final String eventName, @NonNull final ReadableMap params) {
		HashMap<String, Object> paramsMap = params.toHashMap();
		ReactManager.getInstance().getJsEvents().trackEvent(eventName, paramsMap);
	}


	@ReactMethod
	public void trackNewRelicError(@NonNull final String errorName, @NonNull final ReadableMap params) {
		HashMap<String, Object> paramsMap = params.toHashMap();
		ReactManager.getInstance().getJsEvents().trackError(errorName, paramsMap);
	}

	/**
	 * value must not be null, since it is unboxed before the call.
	 */
	@ReactMethod
	public void trackNewRelicMetric(String metricName, Double value) {
		ReactManager.getInstance().getJsEvents().trackMetric(metricName, value.doubleValue());
	}

	@Nullable
	private static Long safeGetLong(@NonNull final ReadableMap params, @NonNull final String field) {
		return safeGetLong(params, field, null);
	}

	@Nullable
	private static Long safeGetLong(@NonNull final ReadableMap params, @NonNull final String field, @Nullable final Long defaultValue) {
		Long result = defaultValue;
		if (params.hasKey(field)) {
			final int intValue = params.getInt(field);
			result = (long) intValue;
		}

		return result;
	}

	@Nullable
	private static String safeGetString(@NonNull final ReadableMap params, @NonNull final String field) {
		return safeGetString(params, field, null);
	}

	@Nullable
	private static String safeGetString(@NonNull final ReadableMap params, @NonNull final String field, @Nullable final String defaultValue) {
		String result = defaultValue;
		if (params.hasKey(field)) {
			result = params.getString(field);
		}

		return result;
	}
}
