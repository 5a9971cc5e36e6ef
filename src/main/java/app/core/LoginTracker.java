/*
 * Enum singleton that sends login-flow tracking events through the shared tracker, reading the
 * login config from the application once, at initialization. Every track method does nothing
 * unless that config reports itself skippable. Screen, activity and error events go under a
 * component name built from the config's tracking name, while consent events use a fixed consent
 * component.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum LoginTracker {

	INSTANCE;

	private final AppStartConfig loginConfig;
	private final String componentName;

	/**
	 * Runs on first use of INSTANCE; an IllegalStateException here surfaces as
	 * ExceptionInInitializerError, and the enum cannot be used afterwards.
	 */
	LoginTracker() {
		if(!(RtApplication.getInstance() instanceof LoginConfigProvider)) {
			throw new IllegalStateException("Application must implement LoginConfigProvider");
		}

		loginConfig = ((LoginConfigProvider) RtApplication.getInstance()).getLoginConfig();
		if(loginConfig == null) {
			throw new IllegalStateException("No Login Config provided");
		}

		// Example: tracking name "abc" gives "abc.login_component".
		componentName = buildComponentName();
	}

	public void trackScreenView(String screenName) {
		if(!loginConfig.isSkippable()) {
			return;
		}

		Map<String, String> widgets = Collections.singletonMap("ui_screenname", screenName);
		TrackingProvider.getInstance().getTracker().trackEvent(RtApplication.getInstance(), "screenshow", componentName, widgets);
	}

	public void trackActivity(String action, String description, int socialProvider) {
		if(!loginConfig.isSkippable()) {
			return;
		}

		HashMap<String, String> widgets = new HashMap<>();
		// Mind the mapping: description goes under ui_action and action goes under ui_type.
		widgets.put("ui_action", description);
		widgets.put("ui_type", action);
		widgets.put("ui_provider", mapProviderName(socialProvider));
		TrackingProvider.getInstance().getTracker().trackEvent(RtApplication.getInstance(), "activity", componentName, widgets);
	}

	public void trackError(String widgetId) {
		if(!loginConfig.isSkippable()) {
			return;
		}

		HashMap<String, String> widgets = new HashMap<>();
		widgets.put("ui_type", widgetId);
		TrackingProvider.getInstance().getTracker().trackEvent(RtApplication.getInstance(), "error", componentName, widgets);
	}

	public void trackConsent(String consentName, String consentAction) {
		if (!loginConfig.isSkippable()) {
			return;
		}

		final Map<String, String> widgets = new HashMap<>();
		widgets.put("ui_consent_name", consentName);
		// Context is always registration, whatever screen calls this.
		widgets.put("ui_context", "registration");
		widgets.put("ui_action_type", consentAction);

		TrackingProvider.getInstance().getTracker().trackEvent(RtApplication.getInstance(), "consent_action", "consent", widgets);
	}

	private String buildComponentName() {
		if(loginConfig == null) {
			return null;
		}
		return loginConfig.getTrackingName().concat(".login_component");
	}

	private String mapProviderName(int socialProvider) {
		String provider;
		// Maps provider codes to tracking names; for example 6 gives "google", and any other code,
		// such as 3, gives the default string.
		switch(socialProvider) {
			case 5:
				provider = "docomo";
				break;
			case 6:
				provider = "google";
				break;
			case 2:
				provider = "facebook";
				break;
			case 1:
				provider = "dradatro";
				break;
			default:
				provider = "unkown";
		}

		return provider;
	}
}
