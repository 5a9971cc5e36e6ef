package com.dradatro.android.common.viewmodel;

import android.content.Context;

/**
 * The view models that screens bind to, shared while the app runs.
 */
public class ViewModel {

    protected static ViewModel instance;

    private FacebookFriendsViewModel facebookFriendsViewModel;

    public static ViewModel getInstance() {
        if (instance == null) {
            instance = new ViewModel();
        }
        return instance;
    }

    /** A new list of Facebook friends, replacing the one before. */
    public void createFacebookFriendsViewModel(Context context) {
        facebookFriendsViewModel = new FacebookFriendsViewModel(context);
    }

    public FacebookFriendsViewModel getFacebookFriendsViewModel() {
        return facebookFriendsViewModel;
    }
}
