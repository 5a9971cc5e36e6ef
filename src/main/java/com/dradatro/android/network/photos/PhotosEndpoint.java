/*
 * Retrofit interface for photo endpoints. Fetching a group's avatar and listing shareable
 * backgrounds return RxJava Singles with parsed bodies, while uploading a group avatar returns a
 * Completable. The groupId argument fills the {group_id} path segment.
 */
package com.dradatro.android.network.photos;

import com.dradatro.android.network.photos.data.background.ShareableBackgroundStructure;
import com.dradatro.android.network.photos.data.groupavatar.GroupAvatarStructure;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface PhotosEndpoint {
    @GET("/photos/v2/groups/{group_id}/avatar")
    Single<GroupAvatarStructure> getGroupAvatarV2(@Path("group_id") String groupId);

    @GET("/photos/v2/shareable_backgrounds")
    Single<ShareableBackgroundStructure> getShareableBackgrounds();

    /**
     * Sent as a multipart PUT carrying two parts, the avatar file and its thumbnail.
     */
    @Multipart
    @PUT("/photos/v2/groups/{group_id}/avatar")
    Completable uploadGroupAvatarV2(@Path("group_id") String groupId, @Part MultipartBody.Part fileAvatar, @Part MultipartBody.Part fileThumbnail);
}
