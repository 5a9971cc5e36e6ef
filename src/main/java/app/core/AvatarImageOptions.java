package app.core;

import com.bumptech.glide.request.RequestOptions;
import com.dradatro.android.me.lite.R;

/**
 * How an avatar is loaded: cropped to a circle, with the default avatar while it loads and when
 * it can't be loaded.
 */
public class AvatarImageOptions extends RequestOptions {

    public AvatarImageOptions() {
        circleCrop();
        placeholder(R.drawable.img_user_male);
        error(R.drawable.img_user_male);
    }
}
