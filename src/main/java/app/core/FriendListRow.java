package app.core;

/**
 * A row of a friends list: a friend (FriendSuggestionItem) or a list header (FriendListItem).
 * Adapters and view holders tell the kinds apart by type.
 */
public interface FriendListRow {
}
