/*
 * Turns friends deep links into activity launches. Each public entry point delegates to one of
 * four private builders, which collect queued handlers starting with a FriendsOverviewActivity
 * launch. Three builders pass the list to the inherited prependAndDispatch, while the inbox path
 * hands it straight to the DeepLinkQueue singleton. Every createFragmentLink call rewrites the
 * shared configuration object, so it carries the user id and sync flag of the latest link.
 */
package com.dradatro.android.friends.deeplinking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityClassHandler;
import app.core.ActivityIntentHandler;
import app.core.DeepLinkQueue;
import app.core.DeepLinkRouter;
import app.core.FriendsDeepLink;
import app.core.FriendsListActivity2;
import app.core.FriendsOverviewActivity;
import app.core.QueuedDeepLinkHandler;

public class FriendsDeepLinkHandler extends DeepLinkRouter {

    private final FriendsConfiguration configuration;

    /**
     * handlers may be null or empty and are passed to DeepLinkRouter as received.
     */
    public FriendsDeepLinkHandler(@NonNull Context context, @NonNull FriendsConfiguration configuration, @Nullable QueuedDeepLinkHandler<?>... handlers) {
        super(context, handlers);
        this.configuration = configuration;
    }

    private void openFriendRequests(String userId, boolean inboxSource, DeepLinkOpenType openType) {
        List<QueuedDeepLinkHandler> links = new ArrayList<>();
        links.add(createFragmentLink(userId, inboxSource, openType));
        prependAndDispatch(links, openType);
    }

    private void openOverview(String userId, DeepLinkOpenType openType) {
        List<QueuedDeepLinkHandler> links = new ArrayList<>();
        links.add(createFragmentLink(userId, false, openType));
        // Created after createFragmentLink, so this intent receives the configuration already set
        // to this userId with sync off.
        links.add(new ActivityIntentHandler(FriendsListActivity2.createIntent(context, null, configuration), openType));
        prependAndDispatch(links, openType);
    }

    private void openInbox(String userId, boolean syncFriends, DeepLinkOpenType openType) {
        List<QueuedDeepLinkHandler> links = new ArrayList<>();
        links.add(createFragmentLink(userId, syncFriends, openType));
        // This path calls DeepLinkQueue.setHandlers with the single overview link instead of
        // prependAndDispatch.
        DeepLinkQueue.getInstance().setHandlers(links, openType);
    }

    private void openSuggestions(String userId, DeepLinkOpenType openType) {
        List<QueuedDeepLinkHandler> links = new ArrayList<>();
        links.add(createFragmentLink(userId, false, openType));
        links.add(new FriendsDeepLink(context, configuration, openType));
        prependAndDispatch(links, openType);
    }

    private QueuedDeepLinkHandler createFragmentLink(String userId, boolean inboxSource, DeepLinkOpenType openType) {
        // Writes into the shared configuration field, not a new object; that same instance is then
        // put into the extras.
        configuration.userIdToHighlight = userId;
        configuration.syncFriendsWhenShown = inboxSource;
        Bundle extras = new Bundle();
        extras.putParcelable(FriendsConfiguration.EXTRA_CONFIG, configuration);
        return new ActivityClassHandler<>(FriendsOverviewActivity.class, extras, openType);
    }

    public void friendsOverviewHttps(String userId, DeepLinkOpenType openType) {
        openOverview(userId, openType);
    }

    public void friendsOverview(String userId, DeepLinkOpenType openType) {
        openOverview(userId, openType);
    }

    public void friendsOverviewFromInbox(String userId, DeepLinkOpenType openType) {
        // The two inbox routes differ only in the sync flag: false here, true in
        // friendRequestsFromInbox.
        openInbox(userId, false, openType);
    }

    public void friendSuggestionsHttps(String userId, DeepLinkOpenType openType) {
        openSuggestions(userId, openType);
    }

    public void friendSuggestions(String userId, DeepLinkOpenType openType) {
        openSuggestions(userId, openType);
    }

    public void friendRequestsHttps(String userId, DeepLinkOpenType openType) {
        // Both friend-request routes pass true, so friendRequests("42", t) builds an overview link
        // with userIdToHighlight "42" and syncFriendsWhenShown true.
        openFriendRequests(userId, true, openType);
    }

    public void friendRequests(String userId, DeepLinkOpenType openType) {
        openFriendRequests(userId, true, openType);
    }

    public void friendRequestsFromInbox(String userId, DeepLinkOpenType openType) {
        openInbox(userId, true, openType);
    }
}
