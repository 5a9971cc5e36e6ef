/*
 * Retrofit service with one GET call to an absolute URL whose response body is streamed rather
 * than read fully into memory.
 */
package com.dradatro.android.content.net.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadInterface {
  @GET
  @Streaming
  Call<ResponseBody> download(@Url String fileUrl);
}
