/*
 * Drives a find-friends screen. loadFriendRequests runs a paged user search through the data
 * source, maps the results to Friend objects, and refreshes their statuses through the content
 * manager. It then appends each one as a FriendSuggestionItem to the shared friends list and hands
 * the whole accumulated list to the view. sendFriendRequest updates the friend and the view before
 * the network call and reports failures to the view. Both requests send errors through
 * ErrorHandlingConsumer, which picks a network or generic string, and both register their
 * subscriptions in one CompositeDisposable that destroy releases.
 */
package app.core;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FindFriendsPresenter extends FindFriendsContract.FindFriendsPresenter {
    /**
     * Rows accumulated across pages. The list is cleared only when page 1 is requested, so later
     * pages append to earlier ones and every render passes the full list, not just the new page.
     */
    private final List<FriendListRow> friends;
    private final FriendsContentManager friendsContentProviderManager;
    private final FindFriendsContract.FindFriendsDataSource interactor;
    private final CompositeDisposable disposables;

    public FindFriendsPresenter(FindFriendsContract.FindFriendsDataSource interactor, FriendsContentManager friendsContentProviderManager) {
        this.interactor = interactor;
        this.friendsContentProviderManager = friendsContentProviderManager;
        this.friends = new ArrayList<>();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Each of these static helpers forwards to a member of the given presenter. The local and
     * anonymous classes below call them with FindFriendsPresenter.this to reach private state.
     */
    public static final FriendsContentManager getContentProviderManager(FindFriendsPresenter presenter) {
        return presenter.friendsContentProviderManager;
    }

    public static final void renderSearchResultsOf(FindFriendsPresenter presenter, List list, int pageNumber, String query) {
       presenter.renderSearchResults(list, pageNumber, query);
    }

    public static final void showStatusMessageOf(FindFriendsPresenter presenter, boolean isNetworkError) {
        presenter.showStatusMessage(isNetworkError);
    }

    public static final List getFriends(FindFriendsPresenter presenter) {
        return presenter.friends;
    }
    public static final FindFriendsContract.View getAttachedView(FindFriendsPresenter presenter) {
        return presenter.view;
    }
    public static final FindFriendsContract.FindFriendsDataSource getInteractor(FindFriendsPresenter presenter) {
        return presenter.interactor;
    }

    public static final void showErrorMessageOf(FindFriendsPresenter presenter, boolean isNetworkError) {
        presenter.showErrorMessage(isNetworkError);
    }

    private final void showStatusMessage(boolean isNetworkError) {
        view.showSnackbar(getStatusStringRes(isNetworkError));
    }

    private final void showErrorMessage(boolean isNetworkError) {
        view.showError(getStatusStringRes(isNetworkError));
    }

    private final int getStatusStringRes(boolean isNetworkError) {
        // True picks stringRes1 and false picks stringRes2. The same pair serves both the snackbar
        // status for searches and the error display for friend requests.
        return isNetworkError ? ResourceIds6.StringIds.stringRes1 : ResourceIds6.StringIds.stringRes2;
    }

    private final void renderSearchResults(List<FriendListRow> list, int pageNumber, String query) {
        // Only an empty first page counts as no results. For example, page 1 with 0 rows just
        // hides the progress, while an empty page 2 still calls showUsers, which then shows the
        // page-1 rows still held in friends.
        boolean removeMe = (list.isEmpty() & pageNumber == 1);
        if (removeMe) {
            ((FindFriendsContract.View) view).hideProgress();
            return;
        }
        ((FindFriendsContract.View) view).showUsers(list, query);
    }

    @Override
    public void loadFriendRequests(String input, int pageNumber) {
        // A new search starts at page 1, so old rows are dropped before the request; any other
        // page keeps them so new results append.
        if (pageNumber == 1) {
            this.friends.clear();
        }
        this.view.showProgress();

        // Adapts the boolean from ErrorHandlingConsumer to showStatusMessage. invoke unboxes the
        // flag and returns Unit, as the one-argument Kotlin function type requires.
        final class ShowStatusMessageCallback extends Lambda implements Function1 {

            ShowStatusMessageCallback() {
                super(1);
            }

            public final void showStatus(boolean isNetworkError) {
                FindFriendsPresenter.showStatusMessageOf(FindFriendsPresenter.this, isNetworkError);
            }
            @Override
            public Object invoke(Object isNetworkError) {
                showStatus(((Boolean) isNetworkError).booleanValue());
                return Unit.INSTANCE;
            }

        }

        // The order of the pipeline matters. Statuses are updated on the Friend list before rows
        // are built from it, and rows are appended before the success consumer renders. Each
        // request asks for a page size of 100.
        disposables.add(
                this.interactor.searchUsers(input, pageNumber, 100).map(new Function() {

                    public final List mapToFriends(UserSearchStructure it) {
                        // The mapper also receives the current user's id, which is read from the
                        // data source again for every response.
                        return FriendsResponseMapper.searchResultsToFriends(it, FindFriendsPresenter.getInteractor(FindFriendsPresenter.this).getCurrentUserId());
                    }
                    @Override
                    public Object apply(Object obj) {
                        return this.mapToFriends((UserSearchStructure)obj);
                    }
                }).doOnSuccess(new Consumer() {

                    // Runs as a side effect before the next map, so the content manager updates
                    // the same Friend list that is about to be wrapped into rows.
                    public final void updateFriendships(List<Friend> list) {
                        FindFriendsPresenter.getContentProviderManager(FindFriendsPresenter.this).updateFriendStatuses(list, FindFriendsPresenter.getInteractor(FindFriendsPresenter.this).getCurrentUserId());
                    }
                    @Override
                    public void accept(Object obj) {
                        this.updateFriendships( (List) obj );
                    }
                }).map(
                        new Function() {

                            // Observable.fromIterable with no scheduler emits synchronously, so
                            // every row is already in friends when this returns its Disposable.
                            // That Disposable is the value passed on to the success consumer.
                            public final Disposable flattentoFriendItems(List it) {
                                return Observable.fromIterable(it).subscribe(
                                        new Consumer() {

                                            public final void addFriend(Friend friend) {
                                                FindFriendsPresenter.getFriends(FindFriendsPresenter.this).add(
                                                    new FriendSuggestionItem(friend));
                                            }
                                            @Override
                                            public void accept(Object obj) {
                                                this.addFriend( (Friend) obj );
                                            }
                                        });
                            }
                            @Override
                            public Object apply(Object obj) {
                               return this.flattentoFriendItems( (List) obj );
                            }
                        }).subscribe(
                            new Consumer() {

                                // Receives the Disposable from the previous map once the rows are
                                // added and ignores it. It renders the accumulated friends list
                                // with the page number and query captured from loadFriendRequests.
                                public final void onSubscribe(Disposable disposable) {
                                    FindFriendsPresenter.renderSearchResultsOf(FindFriendsPresenter.this, FindFriendsPresenter.getFriends(FindFriendsPresenter.this), pageNumber, input);
                                }
                                @Override
                                public void accept(Object obj) {
                                    this.onSubscribe((Disposable) obj);
                                }
                        }, (Consumer) new ErrorHandlingConsumer((Function1<Boolean, Unit>) new ShowStatusMessageCallback())));
    }

    @Override
    public void sendFriendRequest(final Friend friend) {
        // The item is built from friend before status and initiator are changed, and the view
        // receives it at once, before any network call is made.
        FriendSuggestionItem friendSuggestionItem = new FriendSuggestionItem(friend);
        friend.friendship.status = 4;
        friend.friendship.initiator = true;
        this.view.addUser(friendSuggestionItem);

        // Adapts ErrorHandlingConsumer's flag to showErrorMessage, so a failed request reaches
        // view.showError rather than the snackbar used by searches.
        final class ShowErrorMessageCallback extends Lambda implements Function1 {
            ShowErrorMessageCallback() {
                super(1);
            }

            public final void showError(boolean isNetworkError) {
                FindFriendsPresenter.showErrorMessageOf(FindFriendsPresenter.this, isNetworkError);
            }

            @Override
            public Object invoke(Object isNetworkError) {
                showError(((Boolean) isNetworkError).booleanValue());
                return Unit.INSTANCE;
            }
        }

        disposables.add(this.interactor.sendFriendRequest(friend).subscribe(
                new Consumer<FriendshipStructure>() {
                    @Override
                    public final void accept(FriendshipStructure friendshipStructure) {
                        // On success the same status and initiator values are written again; the
                        // response body is not read.
                        friend.friendship.status = 4;
                        friend.friendship.initiator = true;
                        // Unlike the synchronous code above, this runs when the response arrives,
                        // so the view is null-checked before use.
                        FindFriendsContract.View view = FindFriendsPresenter.getAttachedView(FindFriendsPresenter.this);
                        if (view != null) {
                            view.isAttached();
                        }
                    }
                },
                    (Consumer) new ErrorHandlingConsumer((Function1<Boolean, Unit>) new ShowErrorMessageCallback())));
    }

    @Override
    public void searchUsers(String input, int pageNumber) {
    }

    @Override
    public void destroy() {
        // Covers every subscription added through disposables.add in the two request methods.
        disposables.dispose();
    }

}
