/*
 * Sorts friends-screen resource ids into nested holders by kind (dimension, drawable, view), each
 * field copying one value from the generated R class.
 */
package app.core;

import com.dradatro.android.me.lite.R;

/**
 * The friends screens' resources (avatar and friend request rows), taken from the generated R.
 */
public final class FriendsResources {

    /**
     * Private, so the class is never instantiated and serves only to group the nested constants.
     */
    private FriendsResources() {
    }

    public static final class DimenIds {
        public static final int avatarSize = R.dimen.core_res_avatar_size;
    }

    public static final class DrawableIds {
        public static final int avatarPlaceholder = R.drawable.img_user_male;
    }

    public static final class ViewIds {
        public static final int itemRequestAvatar = R.id.itemRequestAvatar;
        public static final int itemRequestName = R.id.itemRequestName;
        public static final int itemRequestAcceptButton = R.id.itemRequestAcceptButton;
        public static final int itemRequestRemoveButton = R.id.itemRequestRemoveButton;
    }
}
