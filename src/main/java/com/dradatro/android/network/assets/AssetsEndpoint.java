/*
 * Declares three GET requests for Retrofit; each call appends the caller's map to the query
 * string, so the map should carry bracketed keys such as filter[name], which a QueryMap subclass's
 * toMap builds.
 */
package com.dradatro.android.network.assets;

import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for downloadable assets: React Native bundles and exercise videos, chosen by
 * filter[...] parameters.
 */
public interface AssetsEndpoint {

    /**
     * The path already has include=react_native_archives, and map entries are added after it, so
     * included resources are read as ReactNativeArchiveAttributes.
     */
    @GET("/assets/v4/bundles?include=react_native_archives")
    Call<BundlesStructure> getBundlesV4(@QueryMap Map<String, String> filter);

    /**
     * This is the same request returned as an RxJava Single, which needs an Rx call adapter on the
     * Retrofit instance.
     */
    @GET("/assets/v4/bundles?include=react_native_archives")
    Single<BundlesStructure> getBundlesObservableV4(@QueryMap Map<String, String> filter);

    /**
     * The primary data is typed as VideoAttributes, and included resources keep the plain
     * Attributes base.
     */
    @GET("/assets/v3/results_exercise_videos")
    Call<VideoStructure> getResultsExerciseVideosV3(@QueryMap Map<String, String> filter);
}
