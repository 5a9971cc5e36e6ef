/*
 * Converts friends users and friendships between database rows and ContentValues, using the same
 * column names in both directions. Reads look up each column by name on the cursor's current row,
 * and writes put every mapped field into a fresh ContentValues.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FriendsMapper {
    // The cursor must already be positioned on a row that has every column read here.
    public static FriendsUser userFromCursor(Cursor cursor) {
        FriendsUser user = new FriendsUser();
        user.id = cursor.getString(cursor.getColumnIndex("_id"));
        user.firstName = cursor.getString(cursor.getColumnIndex("firstName"));
        user.lastName = cursor.getString(cursor.getColumnIndex("lastName"));
        // cityName and countryCode are written by userToContentValues but are not read back by
        // this method.
        user.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
        user.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
        user.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
        user.profileUrl = cursor.getString(cursor.getColumnIndex("profileUrl"));
        return user;
    }

    public static Friendship friendshipFromCursor(Cursor cursor) {
        Friendship friendship = new Friendship();
        friendship.id = cursor.getString(cursor.getColumnIndex("_id"));
        friendship.status = cursor.getInt(cursor.getColumnIndex("status"));
        friendship.userId = cursor.getString(cursor.getColumnIndex("userId"));
        friendship.friendId = cursor.getString(cursor.getColumnIndex("friendId"));
        friendship.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
        friendship.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
        // initiator is stored as an integer; only 1 maps to true, so 0 or any other value gives
        // false.
        friendship.initiator = cursor.getInt(cursor.getColumnIndex("initiator")) == 1;
        return friendship;
    }

    public static ContentValues userToContentValues(FriendsUser user) {
        // updatedAt and createdAt are written so that userFromCursor reads back the stored
        // timestamps.
        ContentValues values = new ContentValues();
        values.put("_id", user.id);
        values.put("firstName", user.firstName);
        values.put("lastName", user.lastName);
        values.put("avatarUrl", user.avatarUrl);
        values.put("cityName", user.cityName);
        values.put("countryCode", user.countryCode);
        values.put("profileUrl", user.profileUrl);
        values.put("updatedAt", user.updatedAt);
        values.put("createdAt", user.createdAt);
        return values;
    }

    public static ContentValues friendshipToContentValues(Friendship friendship) {
        ContentValues values = new ContentValues();
        values.put("_id", friendship.id);
        values.put("userId", friendship.userId);
        values.put("friendId", friendship.friendId);
        values.put("status", friendship.status);
        // ContentValues stores a boolean as 1 or 0 in SQLite, which friendshipFromCursor reads
        // back with its == 1 check.
        values.put("initiator", friendship.initiator);
        values.put("updatedAt", friendship.updatedAt);
        values.put("createdAt", friendship.createdAt);
        return values;
    }
}
