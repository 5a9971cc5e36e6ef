/*
 * Presents a friends overview screen. onStart zips two interactor Singles, stores their results in
 * the mutable friends and requests lists, pushes both to the view and starts a sync service, and
 * on failure falls back to friends read from the content manager. Accept and decline handlers mark
 * the item with a pending action state and call the interactor. On success they edit the shared
 * lists and redraw them; on failure they reset the state and pick a message by error kind.
 * Suggestions arrive through the sync callback and build up in a set until onRefresh clears it,
 * and every subscription goes into one CompositeDisposable that destroy disposes.
 */
package app.core

import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.support.v4.app.ActivityCompat
import com.dradatro.android.friends.model.data.Friend
import com.dradatro.android.friends.overview.FriendsOverviewContract
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Construction casts context to Activity, so the presenter must be created with an Activity or it
 * throws ClassCastException; the presenter itself is passed to the suggestions loader as its
 * callback.
 */
class FriendsOverviewPresenter(private val context: Context, private val interactor: FriendsOverviewContract.FriendsDataSource, private val friendsContentProviderManager: FriendsContentManager) : FriendsOverviewContract.FriendsOverviewPresenter(), FriendsSyncListener.FriendsSyncCallback {

    /**
     * Collects every subscription so destroy can cancel them together; once disposed, any later
     * add disposes the new subscription at once.
     */
    private val disposables = CompositeDisposable()
    private val suggestionsLoader: FriendsSyncListener = FriendFinderPresenter(context as Activity, null, this)

    private var friends = mutableListOf<Friend>()
    private var requests = mutableListOf<Friend>()
    /**
     * Kept as a set so a suggestion delivered again by a later callback is not shown twice, as far
     * as Friend equality decides.
     */
    private val suggestedFriends = mutableSetOf<Friend>()

    override fun onStart() {
        disposables.add(
                Single.zip(interactor.loadFriends(),
                        interactor.loadSuggestions(), BiFunction
                { friendItems: MutableList<Friend>, requestItems: MutableList<Friend> ->
                    friends = friendItems
                    requests = requestItems
                }).subscribe({
                    FriendsNavigator.startSyncService(context)

                    suggestionsLoader.setProgress(100)

                    view.showSuggestions(friends)
                    view.showFriendRequests(requests)

                }, {
                    Logger.e("FM", "loading friends or requests failed", it)
                    // The fallback reads friends from the content manager for the current session
                    // user; requests keep their previous value and are not redrawn here.
                    friends = friendsContentProviderManager.loadFriends(UserSession.getInstance().userId.get().toLong().toString(), 2, true)
                    view.showSuggestions(friends)
                    view.showError(Strings.Message.something_went_wrong)
                })
        )
    }

    override fun onRefresh() {
        suggestedFriends.clear()
        suggestionsLoader.setProgress(100)
    }

    override fun isEmpty(): Boolean {
        return suggestionsLoader.isCancelled && (suggestionsLoader.isComplete || suggestionsLoader.isRunning)
    }

    override fun isLoading(): Boolean {
        val hasContactsPermission = ActivityCompat.checkSelfPermission(context, READ_CONTACTS) == PERMISSION_GRANTED
        val isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        return hasContactsPermission && isMarshmallow || !isMarshmallow
    }

    override fun onFriendsLoaded(suggestions: MutableList<Friend>) {
        suggestedFriends.addAll(suggestions)
        // The whole accumulated set is shown as a fresh list copy, not just the batch that just
        // arrived.
        view.showFriends(suggestedFriends.toList())
    }

    override fun onFailed() {
        view.showInfo(Strings.Message.something_went_wrong)
    }

    override fun onResume() {
        view.setLoading(true)
    }

    override fun onLoadMore() {
        view.clearFriends()
    }

    override fun onDeclineClick(friend: Friend) {
        view.updateFriendAction(friend, FriendsOverviewContract.FriendActionState.DECLINING)
        disposables.add(
                interactor.removeFriend(friend).subscribe({
                    // The request list is changed in place and redrawn; removal relies on Friend
                    // equality, so if no equal item is present the list stays the same.
                    requests.remove(friend)
                    view.showFriendRequests(requests)

                }, {
                    view.updateFriendAction(friend, FriendsOverviewContract.FriendActionState.DEFAULT)

                    // Socket errors, unresolved hosts and timeouts get the backend message; any
                    // other error gets the generic one.
                    if (it is SocketException || it is UnknownHostException || it is SocketTimeoutException) {
                        view.showInfo(Strings.Message.something_went_wrong_backend)
                    } else {
                        view.showInfo(Strings.Message.something_went_wrong)
                    }
                }))
    }

    override fun onAcceptClick(friend: Friend) {
        view.updateFriendAction(friend, FriendsOverviewContract.FriendActionState.ACCEPTING)

        disposables.add(
                interactor.acceptRequest(friend).subscribe({
                    // On success the friend moves from the request list to the friends list, both
                    // lists are redrawn, and the sync service is started again.
                    requests.remove(friend)
                    view.showFriendRequests(requests)

                    friends.add(friend)
                    view.showSuggestions(friends)

                    FriendsNavigator.startSyncService(context)

                }, {
                    view.updateFriendAction(friend, FriendsOverviewContract.FriendActionState.DEFAULT)

                    if (it is SocketException || it is UnknownHostException || it is SocketTimeoutException) {
                        view.showInfo(Strings.Message.something_went_wrong_backend)
                    } else {
                        view.showInfo(Strings.Message.something_went_wrong)
                    }
                }))
    }

    override fun onFriendClick(friend: Friend) {
        view.updateFriendState(friend, FriendsOverviewContract.FriendRequestState.REQUESTING)

        disposables.add(
                interactor.declineRequest(friend).subscribe({
                    view.updateFriendState(friend, FriendsOverviewContract.FriendRequestState.SUCCESS)
                }, {
                    view.updateFriendState(friend, FriendsOverviewContract.FriendRequestState.DEFAULT)

                    if (it is SocketException || it is UnknownHostException || it is SocketTimeoutException) {
                        view.showInfo(Strings.Message.something_went_wrong_backend)
                    } else {
                        view.showInfo(Strings.Message.something_went_wrong)
                    }
                }))
    }

    override fun destroy() {
        // After this, pending results no longer reach the view, and the presenter cannot subscribe
        // again because the container stays disposed.
        disposables.dispose()
    }
}
