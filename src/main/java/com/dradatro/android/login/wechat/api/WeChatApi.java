/*
 * Retrofit interface that fetches a UserInfoResponse from sns/userinfo using an access token and
 * openid, emitted as an RxJava Single.
 */
package com.dradatro.android.login.wechat.api;

import io.reactivex.Single;
import app.core.UserInfoResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public abstract interface WeChatApi
{
  @GET("sns/userinfo")
  public abstract Single<UserInfoResponse> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
