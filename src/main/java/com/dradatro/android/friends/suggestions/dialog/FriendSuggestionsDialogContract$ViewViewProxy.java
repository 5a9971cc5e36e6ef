/*
 * Records calls on the friend suggestions dialog view as commands for ViewProxy. Each View method
 * wraps its argument in a command and passes it to addAction. The command later repeats the call
 * on the view given to its apply method. getView returns the proxy itself via asView, and all four
 * commands report id 0 and are not sticky.
 */
package com.dradatro.android.friends.suggestions.dialog;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.FriendListRow;

// Records each view call as an action and hands it to the proxy.
public class FriendSuggestionsDialogContract$ViewViewProxy extends ViewProxy implements FriendSuggestionsDialogContract.View {
  @Override
  public Object getView() {
    return asView();
  }

  public FriendSuggestionsDialogContract.View asView() {
    return this;
  }

  @Override
  public void showError(int resId) {
    addAction(new ShowDialogErrorCommand(resId));
  }

  @Override
  public void showSuggestion(FriendListRow item) {
    addAction(new ShowDialogSuggestionCommand(item));
  }

  @Override
  public void showSuggestions(List<? extends FriendListRow> data) {
    // The list is kept by reference, so edits made to it before replay reach the target view.
    addAction(new ShowDialogSuggestionsCommand(data));
  }

  @Override
  public void dismiss() {
    addAction(new DismissDialogCommand());
  }

  /**
   * This command is typed as an Action of the dialog View, so its apply needs no cast. The other
   * three commands here take Object and cast it, which throws ClassCastException on any object
   * that is not a dialog View.
   */
  static class ShowDialogSuggestionsCommand implements Action<FriendSuggestionsDialogContract.View> {
    private final List<? extends FriendListRow> data;

    private ShowDialogSuggestionsCommand(List<? extends FriendListRow> data) {
      this.data = data;
    }

    @Override
    public void apply(FriendSuggestionsDialogContract.View view) {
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

  static class ShowDialogErrorCommand implements Action {
    private final int resId;

    private ShowDialogErrorCommand(int resId) {
      this.resId = resId;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsDialogContract.View)view);
    }

    public void applyToView(FriendSuggestionsDialogContract.View view) {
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

  static class ShowDialogSuggestionCommand implements Action {
    private final FriendListRow item;

    private ShowDialogSuggestionCommand(FriendListRow item) {
      this.item = item;
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsDialogContract.View)view);
    }

    public void applyToView(FriendSuggestionsDialogContract.View view) {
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

  /**
   * It carries no arguments. The dialog's dismiss is invoked only when ViewProxy applies this
   * command to a view, not when dismiss is called on the proxy.
   */
  static class DismissDialogCommand implements Action {
    private DismissDialogCommand() {
    }

    @Override
    public void apply(Object view) {
      applyToView((FriendSuggestionsDialogContract.View)view);
    }

    public void applyToView(FriendSuggestionsDialogContract.View view) {
      view.dismiss();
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
