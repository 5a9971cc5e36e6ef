/*
 * Names the friendships table's columns and builds its create statement. _id is text, status is
 * numeric with default 2, the user id, friend id and initiator are numeric, and both timestamps
 * are numeric with default 0.
 */
package app.core;

import android.provider.BaseColumns;

public class FriendshipsTable extends BaseTable {
	public static final String USER_ID = "userId";
	public static final String UPDATED_AT = "updatedAt";
	public static final String STATUS = "status";
	public static final String INITIATOR = "initiator";
	public static final String FRIEND_ID = "friendId";
	public static final String CREATED_AT = "createdAt";
	
	public static String getCreateStatement() {
		return new TableBuilder("friendships")
			.addColumn(BaseColumns._ID, "text")
			.addColumnWithDefault(STATUS, "numeric", String.valueOf(2))
			.addColumn(USER_ID, "numeric")
			.addColumn(FRIEND_ID, "numeric")
			.addColumn(INITIATOR, "numeric")
			.addColumnWithDefault(UPDATED_AT, "numeric", "0")
			.addColumnWithDefault(CREATED_AT, "numeric", "0")
			.build();
	}
}
