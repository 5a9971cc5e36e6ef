/*
 * Loads an avatar into an ImageView as a circle, using a placeholder when there is no URL and an
 * error drawable when loading fails.
 */
package app.core;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.core.ResourceIds7.Drawables;

public class UrlAvatarLoader {
    public static void loadAvatar(ImageView view, String avatarUrl) {
        ImageRequestBuilder builder = ImageRequestBuilder.with(view.getContext());
        // A null or empty URL sets only the placeholder and requests no remote image.
        if (TextUtils.isEmpty(avatarUrl)) {
            builder.placeholder(Drawables.AVATAR_PLACEHOLDER);
        } else {
            builder.load(avatarUrl);
        }
        GlideFacade.buildRequest(builder.transform(new CircleCrop()).error(Drawables.AVATAR_ERROR)).into(view);
    }

}
