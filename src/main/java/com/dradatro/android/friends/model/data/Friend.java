/*
 * Pairs a FriendsUser with its Friendship so it can travel through a Parcel, be matched by user,
 * and be sorted by name. Identity and hash come only from friendsUser, while ordering compares
 * first names and then last names.
 */
package com.dradatro.android.friends.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Friend implements Parcelable, Comparable<Friend> {

	public FriendsUser friendsUser;

	public Friendship friendship;

	public Friend(FriendsUser friendsUser, Friendship friendship) {
		this.friendsUser = friendsUser;
		this.friendship = friendship;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.friendsUser, flags);
		dest.writeParcelable(this.friendship, flags);
	}

	/**
	 * Fields are read in the same order writeToParcel writes them, friendsUser then friendship;
	 * changing one order without the other mixes the values up.
	 */
	protected Friend(Parcel in) {
		this.friendsUser = in.readParcelable(Friend.class.getClassLoader());
		this.friendship = in.readParcelable(Friendship.class.getClassLoader());
	}

	public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
		@Override
		public Friend createFromParcel(Parcel source) {
			return new Friend(source);
		}

		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}
	};

	/**
	 * Equality based on the FriendsUser equals method.
	 */
	@Override
	public boolean equals(Object obj) {

		// Two Friends are equal when their friendsUser objects are equal, whatever their
		// friendships hold. If either side has a null friendsUser the result is false, even when
		// an object is compared with itself.
		if (obj instanceof Friend) {
            final Friend friend = (Friend) obj;

			if (friend.friendsUser == null || this.friendsUser == null) {
				return false;
			}

			return this.friendsUser.equals(friend.friendsUser);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing friendsUser alone, with 0 when it is null.
		return friendsUser != null ? friendsUser.hashCode() : 0;
	}

	/**
	 * Both friendsUser values must be non-null, since they are dereferenced without a check. A
	 * null first name sorts after any present one, and first names compare case-insensitively, so
	 * "anna" comes before "Bob".
	 */
	@Override
	public int compareTo(@NonNull Friend another) {

		if (this.friendsUser.firstName == null && another.friendsUser.firstName != null) {
			return 1;
		} else if (this.friendsUser.firstName != null && another.friendsUser.firstName == null) {
			return -1;
		} else if (this.friendsUser.firstName != null) {

			final int diff = this.friendsUser.firstName.compareToIgnoreCase(another.friendsUser.firstName);
			if (diff != 0) {
				return diff;
			}

		}

		// Reached only when first names tie or both are null. Here a null last name sorts before a
		// present one, the reverse of the first-name rule: "Ann" with no last name comes before
		// "Ann Lee".
		if (this.friendsUser.lastName == null && another.friendsUser.lastName != null) {
			return -1;
		} else if (this.friendsUser.lastName != null && another.friendsUser.lastName == null) {
			return 1;
		} else if (this.friendsUser.lastName != null) {
			return this.friendsUser.lastName.compareToIgnoreCase(another.friendsUser.lastName);
		}

		return 0;
	}
}
