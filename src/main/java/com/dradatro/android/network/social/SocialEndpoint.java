/*
 * Declares Retrofit calls on one user's friendships, all under
 * /social/v1/users/{userId}/friendships; each Call sends nothing until it is executed or enqueued.
 * The list call appends the filter and page maps and sort after the fixed include=friend; Retrofit
 * rejects a null map, so pass an empty one when no filter is wanted, while a null sort is simply
 * left out.
 */
package com.dradatro.android.network.social;

import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import retrofit2.Call;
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
 * Retrofit service for the user's friendships: list them, ask a user for one, accept one, end one.
 */
public interface SocialEndpoint {

    /**
     * Friendships with the friends included, by filter[...] and page[...], sorted by sort.
     */
    @GET("/social/v1/users/{userId}/friendships?include=friend")
    Call<FriendshipStructure> getFriendshipsV1(@Path("userId") String userId, @QueryMap Map<String, String> filter, @QueryMap Map<String, String> page, @Query("sort") String sort);

    /**
     * POST and PATCH send the FriendshipStructure as JSON; friendshipId picks the friendship that
     * PATCH and DELETE act on.
     */
    @POST("/social/v1/users/{userId}/friendships")
    @Headers("Content-type: application/json")
    Call<FriendshipStructure> requestFriendshipV1(@Path("userId") String userId, @Body FriendshipStructure request);

    @PATCH("/social/v1/users/{userId}/friendships/{friendshipId}")
    @Headers("Content-type: application/json")
    Call<FriendshipStructure> acceptFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId, @Body FriendshipStructure request);

    @DELETE("/social/v1/users/{userId}/friendships/{friendshipId}")
    Call<FriendshipStructure> deleteFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId);
}
