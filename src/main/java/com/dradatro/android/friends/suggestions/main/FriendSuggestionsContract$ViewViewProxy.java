/*
 * Queues calls on the friend suggestions screen view as command objects. Each View method creates
 * a command holding its argument and passes it to ViewProxy.addAction. The command's apply later
 * makes the same call on the view it is given. getView returns this proxy through asView. All
 * seven commands report id 0 and are not sticky; only ClearSuggestionsCommand is typed to the
 * View, and the rest take Object and cast it.
 */
package com.dradatro.android.friends.suggestions.main;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.FriendListRow;

// Records each view call as an action and hands it to the proxy.
public class FriendSuggestionsContract$ViewViewProxy extends ViewProxy implements FriendSuggestionsContract.View {
  @Override
  public Object getView() {
    return asView();
  }

  public FriendSuggestionsContract.View asView() {
    return this;
  }

  @Override
  public void showSuggestions(List<? extends FriendListRow> items) {
    addAction(new ShowSuggestionsListCommand(items));
  }

  @Override
  public void showSuggestion(FriendListRow item) {
    addAction(new ShowSuggestionCommand(item));
  }

  /**
   * The call is recorded as ShowLoadingCommand, and replaying that command calls isAttached on the
   * target view.
   */
  @Override
  public void isAttached() {
    addAction(new ShowLoadingCommand());
  }

  @Override
  public void hideLoading() {
    addAction(new HideLoadingCommand());
  }

  @Override
  public void showError(int resId) {
    addAction(new ShowSuggestionsErrorCommand(resId));
  }

  @Override
  public void clearSuggestions() {
    addAction(new ClearSuggestionsCommand());
  }

  @Override
  public void showEmpty() {
    addAction(new ShowEmptyCommand());
  }

  /**
   * The cast in apply throws ClassCastException if the object passed is not a
   * FriendSuggestionsContract.View.
   */
  static class ShowSuggestionCommand implements Action {
    private final FriendListRow item;

    private ShowSuggestionCommand(FriendListRow item) {
      this.item = item;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsContract.View)view);
    }

    public void applyToView(FriendSuggestionsContract.View view) {
      view.showSuggestion(item);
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

  static class ShowSuggestionsListCommand implements Action {
    private final List<? extends FriendListRow> items;

    /**
     * The list reference is stored as given, so later changes to it are visible when the command
     * is replayed.
     */
    private ShowSuggestionsListCommand(List<? extends FriendListRow> items) {
      this.items = items;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsContract.View)view);
    }

    public void applyToView(FriendSuggestionsContract.View view) {
      view.showSuggestions(items);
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
   * This command is typed to the View, so apply calls clearSuggestions directly without a cast.
   */
  static class ClearSuggestionsCommand implements Action<FriendSuggestionsContract.View> {
    private ClearSuggestionsCommand() {
    }

    @Override
    public void apply(FriendSuggestionsContract.View view) {
      view.clearSuggestions();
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

  static class ShowSuggestionsErrorCommand implements Action {
    private final int resId;

    private ShowSuggestionsErrorCommand(int resId) {
      this.resId = resId;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsContract.View)view);
    }

    public void applyToView(FriendSuggestionsContract.View view) {
      view.showError(resId);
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
   * It has no arguments, and replaying it calls showEmpty on the target.
   */
  static class ShowEmptyCommand implements Action {
    private ShowEmptyCommand() {
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsContract.View)view);
    }

    public void applyToView(FriendSuggestionsContract.View view) {
      view.showEmpty();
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

  static class HideLoadingCommand implements Action {
    private HideLoadingCommand() {
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsContract.View)view);
    }

    public void applyToView(FriendSuggestionsContract.View view) {
      view.hideLoading();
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
   * Despite its name, applyToView calls isAttached on the view. The command is created by the
   * proxy's isAttached method.
   */
  static class ShowLoadingCommand implements Action {
    private ShowLoadingCommand() {
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsContract.View)view);
    }

    public void applyToView(FriendSuggestionsContract.View view) {
      view.isAttached();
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
