/*
 * Mirrors SocialEndpoint path for path, with RxJava return types instead of Call: the request runs
 * on subscription, and each new subscription sends it again. The list, request and accept calls
 * emit one FriendshipStructure or an error.
 */
package com.dradatro.android.network.social;

import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The friendship endpoints of SocialEndpoint, answering with RxJava types.
 */
public interface SocialEndpointReactive {

    /**
     * Retrofit rejects a null filter or page map here too; a null sort is left out.
     */
    @GET("/social/v1/users/{userId}/friendships?include=friend")
    Single<FriendshipStructure> getFriendshipsV1(@Path("userId") String userId, @QueryMap Map<String, String> filter, @QueryMap Map<String, String> page, @Query("sort") String sort);

    @POST("/social/v1/users/{userId}/friendships")
    @Headers("Content-type: application/json")
    Single<FriendshipStructure> requestFriendshipV1(@Path("userId") String userId, @Body FriendshipStructure request);

    @PATCH("/social/v1/users/{userId}/friendships/{friendshipId}")
    @Headers("Content-type: application/json")
    Single<FriendshipStructure> acceptFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId, @Body FriendshipStructure request);

    /**
     * Completable only reports success or an error, so any body the server returns for the delete
     * is dropped.
     */
    @DELETE("/social/v1/users/{userId}/friendships/{friendshipId}")
    Completable deleteFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId);
}
