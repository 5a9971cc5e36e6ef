/*
 * Connects native custom-template ad loading to React Native. JavaScript calls
 * requestNativeCustomTemplateAds with a template id and a list of ad unit ids, and that call
 * builds a new DfpNativeAdProvider and asks the AdManager to load. The AdManager reads the
 * provider lazily through getProvider, so the provider field must be set before loadAds runs.
 * Results come back through the AdListener callbacks as an index into nativeAdUnitIds. Each result
 * becomes a Bundle that is queued as an event on ReactManager's downloadManager.
 */
package com.dradatro.android.content.react.modules

import app.core.ReactManager
import android.os.Bundle
import app.core.AdManager
import app.core.AdProvider
import app.core.CollectionUtils
import app.core.DfpNativeAdProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.google.android.gms.ads.formats.NativeCustomTemplateAd

internal class AdModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context),
    AdManager.AdListener {
    private var dfpNativeAdProvider: DfpNativeAdProvider? = null
    private val TAG = "AdModule"
    private val KEY_AD_UNIT_ID = "adUnitId"

    private var nativeAdUnitIds = arrayOf<String>()

    /**
     * getProvider reads the field on every call, so replacing dfpNativeAdProvider changes the
     * provider for later loads, and it returns null before the first request.
     */
    private val adManager = object : AdManager<NativeCustomTemplateAd>(context) {
        override fun getProvider(): AdProvider<NativeCustomTemplateAd>? {
            return dfpNativeAdProvider as AdProvider<NativeCustomTemplateAd>?
        }
    }

    init {
        adManager.setListener(this)
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun requestNativeCustomTemplateAds(
        templateId: String,
        adUnitIds: ReadableArray
    ) {
        // Copies the JavaScript array one element at a time, then stores it as an array. The
        // callbacks look up an ad unit id by index in this array, and the provider receives the
        // same array.
        nativeAdUnitIds = CollectionUtils.toList(
            ArrayList<String>(adUnitIds.size()).apply {
                repeat(adUnitIds.size()) { index ->
                    add(adUnitIds.getString(index))
                }
            }
        ).toTypedArray()
        dfpNativeAdProvider = DfpNativeAdProvider(nativeAdUnitIds, templateId)
        adManager.loadAds()
    }

    override fun onAdLoaded(index: Int) {
        adManager.getAd(index)?.run {
            Bundle().apply {
                putString(KEY_AD_UNIT_ID, nativeAdUnitIds[index])
                // Text takes priority for each asset. The image URI is stored only when there is
                // no text, and an asset with neither is left out of the Bundle.
                availableAssetNames.forEach {
                    if (getText(it) != null) {
                        putString(it, getText(it).toString())
                    } else {
                        getImage(it)?.run {
                            putString(it, uri.toString())
                        }
                    }
                }
            }.run {
                emitAdLoaded(this)
            }
        }
    }

    /**
     * The provider and errorId are not forwarded, so the error event carries only the ad unit id
     * for that index.
     */
    override fun onAdLoadingError(provider: AdProvider<*>, index: Int, errorId: Int) {
        Bundle().apply {
            putString(KEY_AD_UNIT_ID, nativeAdUnitIds[index])
        }.run {
            emitAdLoadingError(this)
        }
    }

    companion object {
        fun emitAdLoadingError(data: Bundle) {
            ReactManager.getInstance()
                .downloadManager
                .enqueueEvent("nativeAdLoadingError", data)
        }

        fun emitAdLoaded(data: Bundle) {
            ReactManager.getInstance()
                .downloadManager
                .enqueueEvent("nativeAdLoaded", data)
        }
    }
}
