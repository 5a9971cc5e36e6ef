package com.dradatro.android.network.leaderboard;

import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for leaderboards. filterKey names the leaderboard and its time frame, such as
 * "steps:time_frame:week:2026_50"; page and filter are page[...] and filter[...] parameters.
 */
public interface LeaderboardEndpoint {

    /**
     * A page of a group's leaderboard in a scope (such as a country or everyone).
     */
    @GET("/leaderboard/v3/groups/{groupId}/scopes/{scope}/leaderboard_entries")
    Call<LeaderboardStructure> getGroupsLeaderboardV3(@Path("groupId") String groupId, @Path("scope") String scope, @Query("filter[leaderboard]") String filterKey, @Query("include") String include, @Query("ranked") boolean ranked, @Query("highlight") boolean highlight, @QueryMap Map<String, String> page, @QueryMap Map<String, String> filter);

    /**
     * A page of the leaderboard of the user and the user's friends.
     */
    @GET("/leaderboard/v3/groups/{groupId}/users/{userId}/friends/leaderboard_entries")
    Call<LeaderboardStructure> getFriendsLeaderboardV3(@Path("groupId") String groupId, @Path("userId") String userId, @Query("filter[leaderboard]") String filterKey, @Query("include") String include, @Query("ranked") boolean ranked, @Query("highlight") boolean highlight, @QueryMap Map<String, String> page, @QueryMap Map<String, String> filter);
}
