/*
 * Exposes a row's highlight flag, which FriendSuggestionsPresenter sets for the configured user.
 */
package app.core;

public interface Selectable {
    boolean isHighlighted();
}
