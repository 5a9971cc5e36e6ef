/*
 * Loads a circle-cropped avatar into an ImageView from the shared UserSession: the user's photo
 * URL when logged in with a non-empty URL, otherwise a placeholder drawable picked by the
 * session's alternative-avatar flag.
 */
package app.core;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class AvatarLoader {
    public static void loadAvatar(@Nullable final ImageView imageView) {
        // A null view makes the call a no-op.
        if (imageView == null) {
            return;
        }

        final UserSession userSession = UserSession.getInstance();
        final String avatarUrl = userSession.avatarUrl.get();

        @DrawableRes int defaultAvatarRes = userSession.useAlternativeAvatar()
                ? ComponentResourceIds.drawable.avatar_placeholder_alternative : ComponentResourceIds.drawable.avatar_placeholder;

        // A logged-out session falls back to the placeholder even when a URL is stored, and so
        // does an empty or null URL.
        final boolean loadUserPhoto = userSession.isLoggedIn() && !TextUtils.isEmpty(avatarUrl);

        if (loadUserPhoto) {
            GlideFacade.buildRequest(
                    ImageRequestBuilder.with(imageView.getContext())
                            .loadUrl(avatarUrl)
                            .transform(new CircleCrop()))
                    .into(imageView);
        } else {
            GlideFacade.buildRequest(
                    ImageRequestBuilder.with(imageView.getContext())
                            .loadResource(defaultAvatarRes)
                            .transform(new CircleCrop()))
                    .into(imageView);
        }
    }
}
