/*
 * Serves canned native ads to JavaScript under the module name "AdModule". A request from JS
 * becomes a chain of background tasks, and each one waits, picks one ad from a fixed static list
 * and emits it as an "onNativeAdLoaded" device event. The requested ids only decide how many
 * events are sent. The ad for each step comes from the step's position, wrapping round the list.
 * The static initializer fills the shared list once when the class loads, so every instance serves
 * the same three ads.
 */
package com.dradatro.android.content.react.modules;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import app.core.Logger;

@Instrumented
public class MockedAdModule extends ReactContextBaseJavaModule {

	private static final String TAG = "AdModule";

	/**
	 * Plain holder for one ad's fields. The setters are called only while the static list is
	 * built, and notifyNativeAdLoaded reads the fields directly.
	 */
	static class MockedAd {

		String id;
		String imageUrl;
		String headline;
		String bodyText;
		Bundle extras;
		String ctaText;

		MockedAd(String id) {
			this.id = id;
		}

		public void setImageUrl(final String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setHeadline(final String headline) {
			this.headline = headline;
		}

		public void setBodyText(final String bodyText) {
			this.bodyText = bodyText;
		}

		public void setExtras(final Bundle extras) {
			this.extras = extras;
		}

		public void setCtaText(final String ctaText) {
			this.ctaText = ctaText;
		}

		/**
		 * Used only for the debug log in notifyNativeAdLoaded, and ctaText and extras are left out
		 * of this text.
		 */
		@Override
		public String toString() {
			return "Ad{" +
					"id='" + id + '\'' +
					", imageUrl='" + imageUrl + '\'' +
					", headline='" + headline + '\'' +
					", bodyText='" + bodyText + '\'' +
					'}';
		}
	}

	/**
	 * Shared by all instances and read from background threads. It holds the three ads added in
	 * the static block, and requestAd takes its index modulo the list size, so an empty list would
	 * make that modulo throw.
	 */
	static List<MockedAd> ads = new ArrayList<>();

	public MockedAdModule(final ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return TAG;
	}

	@ReactMethod
	public void requestNativeAds(ReadableArray adIds) {
		// Copies the bridge array into a plain list, which requestAd passes along unchanged to
		// each following task.
		List<String> ids = new ArrayList<>(adIds.size());
		for (int i = 0; i < adIds.size(); i++) {
			ids.add(adIds.getString(i));
		}
		// Starts the chain at step 0. The call returns at once, so the log below may run before
		// the first event is emitted.
		requestAd(ids, 0);
		Logger.debug(TAG, "requestNativeAds: " + TextUtils.join(", ", ids));
	}

	/**
	 * Each task emits the ad for step radIndex and then schedules the next step itself, so events
	 * arrive in order. Task n sleeps n × 500 ms after the previous one emitted, so the delays add
	 * up. For four ids the events come at about 0, 0.5, 1.5 and 3 s, and the fourth reuses ad
	 * index 0 because 3 % 3 = 0.
	 */
	final void requestAd(final List<String> adIds, final int radIndex) {
		AsyncTask<?, ?, ?> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(final Object[] params) {
				try {
					// An interruption only prints the trace, and the ad is still emitted without
					// the full wait.
					Thread.sleep(radIndex * 500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Wraps the step onto the list, so with more ids than ads the ads repeat from the
				// start.
				int index = radIndex % ads.size();
				MockedAd ad = ads.get(index);
				notifyNativeAdLoaded(ad);
				// The check comes after the emit, so an empty id list still produces one event.
				if (radIndex + 1 < adIds.size()) {
					requestAd(adIds, radIndex + 1);
				}

				return null;
			}
		};

		if (!(task instanceof AsyncTask)) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// Runs the task on the shared thread pool through the New Relic instrumentation
			// wrapper, with an empty parameter array.
			AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new Void[0]);
		}
	}

	/**
	 * Copies every ad field into the event payload, with the extras Bundle turned into a nested
	 * map under "extras". JS listeners must subscribe to "onNativeAdLoaded" to receive it.
	 */
	final void notifyNativeAdLoaded(MockedAd ad) {
		Logger.debug(TAG, "notifyNativeAdLoaded: " + ad.toString());
		WritableMap result = Arguments.createMap();

		result.putString("id", ad.id);
		result.putString("imageUrl", ad.imageUrl);
		result.putString("headline", ad.headline);
		result.putString("bodyText", ad.bodyText);
		result.putString("ctaText", ad.ctaText);
		result.putMap("extras", Arguments.fromBundle(ad.extras));

		getReactApplicationContext()
				.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit("onNativeAdLoaded", result);
	}

	static {
		// Builds the three ads once at class load. Their insertion order is the order requestAd
		// cycles through, and each carries a "showCta" flag in its extras, which is false only for
		// "456".
		MockedAd hidden = new MockedAd("123");
		hidden.setImageUrl("https://cdn.example/blog/vcdn133/wp-content/uploads/2016/07/12.07._How-Often-Should-You-Work-Out2.jpg");
		hidden.setHeadline("Du willst abnehmen? So oft solltest du trainieren!");
		hidden.setBodyText("Wie viele Trainingseinheiten sind optimal, um abzunehmen? Personaltrainer Jonas Beispiel gibt dir die richtigen Tipps für deinen Abnehmerfolg.");
		hidden.setCtaText("Read more");
		Bundle hiddenExtras = new Bundle();
		hiddenExtras.putBoolean("showCta", true);
		hidden.setExtras(hiddenExtras);
		ads.add(hidden);

		MockedAd show1 = new MockedAd("456");
		show1.setImageUrl("https://cdn.example/blog/vcdn133/wp-content/uploads/2016/09/18.09._Running-1.jpg");
		show1.setHeadline("Intervalltraining oder Dauerlauf - was bringt mehr?");
		show1.setBodyText("Intervalltraining oder Dauerlauf – was bringt mehr? So profitierst du von den unterschiedlichen Trainingsmethoden und integrierst sie sinnvoll in dein Training.");
		show1.setCtaText("Read more");
		Bundle show1Extra = new Bundle();
		show1Extra.putBoolean("showCta", false);
		show1.setExtras(show1Extra);
		ads.add(show1);

		MockedAd ad3 = new MockedAd("789");
		ad3.setImageUrl("https://cdn.example/blog/vcdn133/wp-content/uploads/2015/02/rsz_istock_000041676086_xxxlarge2.jpg");
		ad3.setHeadline("Die 7 Phasen des Marathons - bist du bereit?");
		ad3.setBodyText("Du möchtest eine lange Strecke laufen, aber bist skeptisch, ob du das Zeug dazu hast? Bereite dich nicht nur körperlich, sondern auch mental auf diese 7 Phasen des Marathons vor.");
		ad3.setCtaText("Weiterlesen");
		Bundle ad3Extra = new Bundle();
		ad3Extra.putBoolean("showCta", true);
		ad3.setExtras(ad3Extra);
		ads.add(ad3);
	}
}
