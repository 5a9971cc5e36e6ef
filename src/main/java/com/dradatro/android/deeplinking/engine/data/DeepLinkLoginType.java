package com.dradatro.android.deeplinking.engine.data;

/**
 * Whether a deep link handler needs a logged-in user. For a logged-out user, REQUIRED always goes
 * through the login first; TRY does when the app is ready for it and is handled right away
 * otherwise; NOT_REQUIRED is handled right away.
 */
public enum DeepLinkLoginType {

    REQUIRED,

    TRY,

    NOT_REQUIRED
}
