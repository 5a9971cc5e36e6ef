package com.dradatro.android.network.social.data.avatar;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A user's avatar as the social service includes it.
 */
public class AvatarAttributes extends Attributes {
}
