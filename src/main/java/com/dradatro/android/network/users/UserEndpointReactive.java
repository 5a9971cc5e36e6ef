package com.dradatro.android.network.users;

import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the users backend, answering with RxJava types: privacy settings, user
 * search, the link of an account of another provider, and the marketing consent.
 */
public interface UserEndpointReactive {

    @POST("/users/v2/users/{userId}/privacy_settings/{privacyPath}")
    @Headers("Content-type: application/json")
    Single<PrivacyStructure> setPrivacyV2(@Path("userId") String userId, @Path("privacyPath") String privacyPath, @Body PrivacyStructure body);

    @GET("/users/v2/users/{userId}/privacy_settings")
    Single<PrivacyStructure> getPrivacySettingsIndexV2(@Path("userId") String userId, @QueryMap Map<String, String> filter);

    @POST("/users/v1/user_search")
    @Headers("Content-type: application/json")
    Single<UserSearchStructure> searchUserV1(@Body UserSearchStructure search);

    /**
     * The user linked to the provider's account that the authorization code stands for; empty
     * when there is none.
     */
    @GET("/users/v1/user_links")
    Maybe<UserLinkStructure> getUserLink(@Query("provider") String provider, @Query("auth_code") String authCode, @Query("redirect_uri") String redirectUri);

    @POST("/users/v1/users/{userId}/marketing_consent")
    @Headers("Content-type: application/json")
    Completable postMarketingConsent(@Path("userId") String userId, @Body MarketingConsentStructure body);
}
