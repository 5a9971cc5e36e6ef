/*
 * Declares Retrofit calls on the users backend; each Call sends nothing until executed or
 * enqueued. The two privacy calls work under /users/v2 for one user, while the search posts to
 * /users/v1 without a user id.
 */
package com.dradatro.android.network.users;

import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the users backend: privacy settings and user search.
 */
public interface UserEndpoint {

    /**
     * Sets the user's privacy setting at privacyPath, such as "privacy_leaderboard_me".
     */
    @POST("/users/v2/users/{userId}/privacy_settings/{privacyPath}")
    @Headers("Content-type: application/json")
    Call<PrivacyStructure> setPrivacyV2(@Path("userId") String userId, @Path("privacyPath") String privacyPath, @Body PrivacyStructure body);

    /**
     * Lists the privacy settings, narrowed by the filter map; Retrofit rejects a null map, so pass
     * an empty one when no filter is wanted.
     */
    @GET("/users/v2/users/{userId}/privacy_settings")
    Call<PrivacyStructure> getPrivacySettingsIndexV2(@Path("userId") String userId, @QueryMap Map<String, String> filter);

    @POST("/users/v1/user_search")
    @Headers("Content-type: application/json")
    Call<UserSearchStructure> searchUserV1(@Body UserSearchStructure search);
}
