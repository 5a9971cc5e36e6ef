/*
 * Retrofit interface for the per-user sample API. Each call puts the user id into the URL path,
 * adds filters, included types and extra parameters as query strings, and returns a Call that
 * yields a SampleStructure. The sync call also sends a SampleStructure as its body.
 */
package com.dradatro.android.network.sample;

import com.dradatro.android.network.sample.data.communication.SampleStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SampleEndpoint
{
    /**
     * Unlike the other calls, this one sends no JSON Content-type header. Retrofit leaves a null
     * include value out of the URL, so an empty type list from
     * IncludedType.createIncludedRequestString adds no include parameter.
     */
    @GET("/samples/v2/users/{userId}/samples.json")
    Call<SampleStructure> getIndexV2(@Path("userId") long userId, @QueryMap Map<String, String> filterParams, @Query("include") String includedTypes);

    @GET("/samples/v2/users/{userId}/samples")
    @Headers("Content-type: application/json")
    Call<SampleStructure> getSamplesV2(@Path("userId") long userId, @Query("include") String includedTypes, @QueryMap Map<String, String> communicationRequests);

    /**
     * Both query maps are added to one query string. The body carries the samples to sync, and the
     * reply comes back in the same structure.
     */
    @POST("/samples/v2/users/{userId}/samples/sync.json")
    @Headers("Content-type: application/json")
    Call<SampleStructure> syncSamplesV2(@Path("userId") long userId, @Query("include") String includedTypes, @QueryMap Map<String, String> filterParams, @QueryMap Map<String, String> communicationRequests, @Body SampleStructure request);
    
    /**
     * The v3 path has no .json suffix and no separate include parameter, so all query values come
     * from the two maps.
     */
    @GET("/samples/v3/users/{userId}/samples")
    @Headers("Content-type: application/json")
    Call<SampleStructure> getIndexV3(@Path("userId") long userId, @QueryMap Map<String, String> queryMap, @QueryMap Map<String, String> communicationRequests);
}
