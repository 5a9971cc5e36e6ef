package app.core;

/**
 * Empty implementation of FriendListItem2. It carries no data of its own.
 */
public class FriendListItem implements FriendListItem2 {
}
