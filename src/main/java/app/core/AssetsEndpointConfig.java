/*
 * Sets up the communication client for AssetsEndpoint. It passes the endpoint class and shared
 * config to BaseCommunication, adds JSON deserializers for the video and bundle structure types,
 * and maps resource type strings to their attribute classes. It also supplies a cache size, no
 * cache file name and a log tag, each through an override of a base-class hook.
 */
package app.core;

import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.assets.data.videos.VideoAttributes;
import com.dradatro.android.network.assets.data.videos.VideoStructure;
import com.dradatro.android.network.base.data.Attributes;

class AssetsEndpointConfig extends BaseCommunication<AssetsEndpoint> {

    public AssetsEndpointConfig(CommunicationConfig communicationConfig) {
        super(AssetsEndpoint.class, communicationConfig);
    }

    @Override
    protected void configureGson(GsonBuilder builder) {
        super.configureGson(builder);
        // Each StructureDeserializer is given the class it produces, so the one generic
        // deserializer serves both VideoStructure and BundlesStructure.
        builder.registerTypeAdapter(VideoStructure.class, new StructureDeserializer<>(VideoStructure.class));
        builder.registerTypeAdapter(BundlesStructure.class, new StructureDeserializer<>(BundlesStructure.class));
    }

    @Override
    protected ResourceTypeAdapter createResourceAdapter() {
        // Each call creates a new anonymous adapter; the mapping has no state of its own.
        return new ResourceTypeAdapter() {
            @Override
            protected Class<? extends Attributes> getAttributesClass(String type) {
                // Matching is exact and case-sensitive. A null type throws NullPointerException
                // here, and any type not listed yields null, which leaves the base adapter to
                // decide what a missing attributes class means.
                if (type.equals("react_native_archive")) {
                    return ReactNativeArchiveAttributes.class;
                } else if (type.equals("results_exercise_video")) {
                    return VideoAttributes.class;
                }
                return null;
            }
        };
    }

    @Override
    protected long getCacheSize() {
        // 10 * 1024 * 1024 = 10,485,760. The factors are ints and the product fits in int before
        // it is widened to long.
        return 10 * 1024 * 1024;
    }

    @Override
    @Nullable
    protected String getCacheFileName() {
        // Returns no cache file name; the Nullable return lets BaseCommunication receive null.
        return null;
    }

    @Override
    protected String getLogTag() {
        return "AssetsCommunication";
    }

}
