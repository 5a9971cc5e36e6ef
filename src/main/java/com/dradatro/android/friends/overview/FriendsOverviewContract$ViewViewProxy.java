/*
 * Stands in for the friends overview screen. Each View method builds a small command object that
 * holds its arguments and passes it to addAction from ViewProxy. That command later makes the same
 * View call on whatever object its apply method receives. Both getView and asView hand back this
 * proxy, so callers of getView get the proxy rather than a real screen. Every command here reports
 * getId 0 and isSticky false. What ViewProxy does with those two values is decided there.
 */
package com.dradatro.android.friends.overview;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

// Records each view call as an action and hands it to the proxy.
public class FriendsOverviewContract$ViewViewProxy extends ViewProxy implements FriendsOverviewContract.View {
  @Override
  public Object getView() {
    // Overrides the ViewProxy method typed as Object and returns the proxy through asView.
    return asView();
  }

  public FriendsOverviewContract.View asView() {
    return this;
  }

  @Override
  public void clearFriends() {
    // Nothing is captured, so replaying this command just calls clearFriends on the target view.
    addAction(new ClearFriendsCommand());
  }

  @Override
  public void showError(int messageId) {
    addAction(new ShowErrorCommand(messageId));
  }

  @Override
  public void showInfo(int messageId) {
    addAction(new ShowInfoCommand(messageId));
  }

  @Override
  public void showSuggestions(List<? extends Friend> data) {
    // The list reference is stored as passed, not copied. Changes the caller makes to it before
    // the command is replayed therefore show up in what the target view receives; the same holds
    // for the request and friend lists below.
    addAction(new ShowSuggestionsCommand(data));
  }

  @Override
  public void showFriendRequests(List<? extends Friend> requests) {
    addAction(new ShowRequestsCommand(requests));
  }

  @Override
  public void showFriends(List<? extends Friend> friends) {
    addAction(new ShowFriendsCommand(friends));
  }

  @Override
  public void setLoading(boolean isLoading) {
    addAction(new SetLoadingCommand(isLoading));
  }

  @Override
  public void updateFriendAction(Friend friend, FriendsOverviewContract.FriendActionState state) {
    addAction(new ShowFriendActionCommand(friend, state));
  }

  @Override
  public void updateFriendState(Friend friend, FriendsOverviewContract.FriendRequestState state) {
    addAction(new ShowFriendStateCommand(friend, state));
  }

  /**
   * This is a raw Action whose apply takes Object and casts it. Applying it to anything that is
   * not a FriendsOverviewContract.View throws ClassCastException before clearFriends runs.
   */
  static class ClearFriendsCommand implements Action {
    /**
     * The constructor is private but still callable from the enclosing proxy, because Java opens a
     * nested class's private members to its top-level class.
     */
    private ClearFriendsCommand() {
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.clearFriends();
    }

    @Override
    public int getId() {
      // Every command in this file returns 0, so the id alone does not tell the command types
      // apart.
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class ShowErrorCommand implements Action {
    private final int messageId;

    private ShowErrorCommand(int messageId) {
      this.messageId = messageId;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.showError(messageId);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  /**
   * Unlike most commands here, this one implements Action with the View type argument. Its apply
   * therefore receives the view already typed and needs no cast or applyToView helper.
   */
  static class ShowInfoCommand implements Action<FriendsOverviewContract.View> {
    private final int messageId;

    private ShowInfoCommand(int messageId) {
      this.messageId = messageId;
    }

    @Override
    public void apply(FriendsOverviewContract.View view) {
      view.showInfo(messageId);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class ShowSuggestionsCommand implements Action {
    private final List<? extends Friend> data;

    private ShowSuggestionsCommand(List<? extends Friend> data) {
      this.data = data;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.showSuggestions(data);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class ShowRequestsCommand implements Action {
    private final List<? extends Friend> requests;

    private ShowRequestsCommand(List<? extends Friend> requests) {
      this.requests = requests;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.showFriendRequests(requests);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class ShowFriendsCommand implements Action {
    private final List<? extends Friend> friends;

    private ShowFriendsCommand(List<? extends Friend> friends) {
      this.friends = friends;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.showFriends(friends);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  static class SetLoadingCommand implements Action {
    private final boolean isLoading;

    private SetLoadingCommand(boolean isLoading) {
      this.isLoading = isLoading;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.setLoading(isLoading);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  /**
   * Typed like ShowInfoCommand, it keeps the friend and its FriendActionState together so that one
   * replay passes both back in a single updateFriendAction call.
   */
  static class ShowFriendActionCommand implements Action<FriendsOverviewContract.View> {
    private final Friend friend;

    private final FriendsOverviewContract.FriendActionState state;

    private ShowFriendActionCommand(Friend friend, FriendsOverviewContract.FriendActionState state) {
      this.friend = friend;
      this.state = state;
    }

    @Override
    public void apply(FriendsOverviewContract.View view) {
      view.updateFriendAction(friend,state);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }

  /**
   * This raw variant holds a friend and a FriendRequestState. Unlike ShowFriendActionCommand, it
   * reaches the view through a cast in apply.
   */
  static class ShowFriendStateCommand implements Action {
    private final Friend friend;

    private final FriendsOverviewContract.FriendRequestState state;

    private ShowFriendStateCommand(Friend friend, FriendsOverviewContract.FriendRequestState state) {
      this.friend = friend;
      this.state = state;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendsOverviewContract.View)view);
    }

    public void applyToView(FriendsOverviewContract.View view) {
      view.updateFriendState(friend,state);
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }
  }
}
