/*
 * Finds recommended friends from address-book e-mails and, when possible, Facebook friends, and
 * hands them to a FriendsSyncCallback. setProgress stores the cap and starts both sources. Each
 * source feeds its IDs into FriendSearch, and every search result is filtered and capped in
 * onSearchResult. Because both sources end in onSearchResult, the callback can receive
 * onFriendsLoaded once per source, or onFailed from either.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendFinderPresenter implements ContactsEmailLoader.ContactsCallback, FacebookFriendsLoader.FacebookFriendsListener, FriendSearch.FriendSearchListener, FriendsSyncListener{

    private FriendsSyncListener.FriendsSyncCallback listener;
    private Activity activity;
    private ContactsEmailLoader contactsLoader;
    private FacebookFriendsLoader facebookLoader;
    private FriendSearch friendSearch;
    /**
     * Set by setProgress. It caps the recommendations and is the page size of the e-mail search;
     * it stays 0 until setProgress runs.
     */
    private int maxFriends;

    public FriendFinderPresenter(Activity context, FriendsConfiguration configuration, FriendsSyncListener.FriendsSyncCallback listener) {
        this.listener = listener;
        this.activity = context;

        contactsLoader = new ContactsEmailLoader(context, this);
        facebookLoader = new FacebookFriendsLoader(context, this);

        // This presenter is the search listener, so results from both sources arrive in
        // onSearchResult.
        friendSearch = new FriendSearchInteractor(context,configuration,this);
    }

    @Override
    public boolean isComplete() {
        return facebookLoader.isLoggedIn();
    }

    @Override
    public boolean isRunning() {
        return facebookLoader.hasFriendsPermission();
    }

    @Override
    public boolean isCancelled() {
        return facebookLoader.isFacebookEnabled();
    }

    @Override
    public void setProgress(int maxFriends) {
        this.maxFriends = maxFriends;

        // Facebook is optional
        if (facebookLoader.isLoggedIn() && facebookLoader.hasFriendsPermission()) {
            // The Facebook IDs arrive later, in onFriendsLoaded.
            facebookLoader.requestFriends();
        }

        // request address book
        contactsLoader.loadEmails();
    }

    @Override
    public void onLoginSucceeded2() {

    }

    @Override
    public void onLoginFailed2(boolean userChecked, Exception e) {

    }

    @Override
    public void onFriendsLoaded(int errorCode, List<String> facebookIDs) {

        if (errorCode == 0)
        {
            // The Facebook search always asks for page 1 of 100; the cap to maxFriends is applied
            // in onSearchResult.
            friendSearch.searchByFacebook(facebookIDs, 1, 100);
        }
        else
        {
            listener.onFailed();
        }

    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionFailed(boolean userChecked, Exception e) {

    }

    @Override
    public void onPermissionMissing(String permission) {
        // A missing permission is reported as a failure; no permission request is started from
        // here.
        listener.onFailed();
    }

    @Override
    public void onSearchResult(List<String> list, List<Friend> friends, boolean moreDataAvailable, int pageNumber, int pageSize) {
        ArrayList<Friend> recommendFriends = new ArrayList<>();
        for(Friend f:friends)
        {
            // Friends with status 4 or 2 are excluded; 2 is the status FriendRequestPresenter
            // assigns after accepting a request.
            if(f.friendship.status != 4 && f.friendship.status != 2)
            {
                recommendFriends.add(f);

                // With maxFriends 3 and five eligible friends, the loop stops after the third.
                // With maxFriends 0, the check passes right after the first add, so one friend
                // still gets through.
                if(recommendFriends.size() >= maxFriends)
                    break;
            }
        }
        // Called for each search result, so the e-mail and Facebook searches each produce their
        // own call.
        listener.onFriendsLoaded(recommendFriends);
    }

    @Override
    public void onSearchFailed(int statusCode) {
        listener.onFailed();
    }

    @Override
    public void onEmailsLoaded(List<String> emails) {
        String selfEmail = UserSession.getInstance().email.get();
        // Removes only an entry exactly equal to the user's own email; the comparison is
        // case-sensitive.
        emails.remove(selfEmail);
        // The e-mail search asks only for page 1, with maxFriends as its size.
        friendSearch.searchByEmail(emails, 1, maxFriends);
    }

    @Override
    public void onFriendRequestResult(int statusCode, Friend friend) {

    }

}
