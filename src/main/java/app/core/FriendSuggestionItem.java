/*
 * Wraps a Friend as a suggestion row that also carries a highlight flag. Two items are equal when
 * their friends are equal, whatever their flags, so a freshly built item compares equal to the row
 * already holding the same friend.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

public class FriendSuggestionItem implements FriendListRow, Selectable {
    public Friend friend;
    private boolean highlighted;


    public FriendSuggestionItem(Friend f) {
        this.friend = f;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other instanceof FriendSuggestionItem) {
            result = this.friend.equals(((FriendSuggestionItem) other).friend);
        } else {
            result = false;
        }

        return result;
    }
}
