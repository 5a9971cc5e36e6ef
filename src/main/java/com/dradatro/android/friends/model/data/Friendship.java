/*
 * Holds one friendship record as plain fields, with numeric status codes, a setter that maps
 * status words to those codes, and Parcelable support for passing it between components.
 */
package com.dradatro.android.friends.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Friendship implements Parcelable {

	/**
	 * Status codes are distinct values (0, 2, 4, 8, 16), and callers compare them with ==.
	 */
	public static final int STATUS_NONE = 0;

	public static final int STATUS_ACCEPTED = 2;

	public static final int STATUS_PENDING = 4;

	public static final int STATUS_DECLINED = 8;

	public static final int STATUS_DELETED = 16;

	public String id;

	public int status;

	public String userId;

	public String friendId;

	public boolean initiator;

	public long createdAt;

	public long updatedAt;

	public Friendship() {

	}

	public Friendship(String id, int status, String userId, String friendId, boolean initiator) {
		this.id = id;
		this.status = status;
		this.userId = userId;
		this.friendId = friendId;
		this.initiator = initiator;
	}

	/**
	 * Matching is exact and case-sensitive: "pending" gives STATUS_PENDING, while "Pending" or any
	 * unknown word falls back to STATUS_NONE. A null argument throws NullPointerException.
	 */
	public void setStatus(String status) {
		if (status.equals("none")) {
			this.status = Friendship.STATUS_NONE;
		} else if (status.equals("accepted")) {
			this.status = Friendship.STATUS_ACCEPTED;
		} else if (status.equals("pending")) {
			this.status = Friendship.STATUS_PENDING;
		} else if (status.equals("declined")) {
			this.status = Friendship.STATUS_DECLINED;
		} else if (status.equals("deleted")) {
			this.status = Friendship.STATUS_DELETED;
		} else {
			this.status = Friendship.STATUS_NONE;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (id, status, userId, friendId, initiator) must match the read order in
		// the Parcel constructor.
		dest.writeString(this.id);
		dest.writeInt(this.status);
		dest.writeString(this.userId);
		dest.writeString(this.friendId);
		// The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
		dest.writeByte(this.initiator ? (byte) 1 : (byte) 0);
	}

	protected Friendship(Parcel in) {
		this.id = in.readString();
		this.status = in.readInt();
		this.userId = in.readString();
		this.friendId = in.readString();
		this.initiator = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Friendship> CREATOR = new Parcelable.Creator<Friendship>() {
		@Override
		public Friendship createFromParcel(Parcel source) {
			return new Friendship(source);
		}

		@Override
		public Friendship[] newArray(int size) {
			return new Friendship[size];
		}
	};
}
