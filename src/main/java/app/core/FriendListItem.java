package app.core;

/**
 * Empty implementation of FriendListRow. It carries no data of its own.
 */
public class FriendListItem implements FriendListRow {
}
