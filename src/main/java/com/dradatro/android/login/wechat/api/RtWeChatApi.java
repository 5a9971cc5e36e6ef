/*
 * Retrofit interface that sends an OAuth code as a query parameter and emits the resulting
 * WeChatAccessToken as an RxJava Single.
 */
package com.dradatro.android.login.wechat.api;

import io.reactivex.Single;
import app.core.WeChatAccessToken;

import retrofit2.http.GET;
import retrofit2.http.Query;

public abstract interface RtWeChatApi
{
  @GET("v1/wechat_oauth2/sns/oauth2/access_token")
  public abstract Single<WeChatAccessToken> getAccessToken(@Query("code") String code);
}
