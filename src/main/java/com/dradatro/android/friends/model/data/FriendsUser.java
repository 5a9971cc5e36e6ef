/*
 * A user of the friends feature, passed between Android components as a Parcelable. equals and
 * hashCode look only at id, so two objects with the same id and different names count as one in
 * sets and maps. writeToParcel and the Parcel constructor handle all nine fields in one fixed
 * order, and the two must stay in step.
 */
package com.dradatro.android.friends.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A user as the friends feature shows them; users are the same when their ids are.
 */
public class FriendsUser implements Parcelable {

	public String id;

	public String avatarUrl;

	public String firstName;

	public String lastName;

	public String countryCode;

	public String cityName;

	public String profileUrl;

	public long createdAt;

	public long updatedAt;

	/**
	 * Lets callers fill the public fields one by one.
	 */
	public FriendsUser() {
	}

	/**
	 * createdAt and updatedAt stay 0 with this constructor.
	 */
	public FriendsUser(String id, String avatarUrl, String firstName, String lastName, String countryCode, String cityName, String profileUrl) {
		this.id = id;
		this.avatarUrl = avatarUrl;
		this.firstName = firstName;
		this.lastName = lastName;
		this.countryCode = countryCode;
		this.cityName = cityName;
		this.profileUrl = profileUrl;
	}

	/**
	 * First and last name joined by a space; a missing part is left out.
	 */
	public String getName() {
		// For example (null, "Doe") gives "Doe", and (null, null) gives "" rather than null.
		if (TextUtils.isEmpty(firstName)) {
			return lastName == null ? "" : lastName;
		}
		// ("Ann", "") gives "Ann"; ("Ann", "Doe") falls through to "Ann Doe".
		if (TextUtils.isEmpty(lastName)) {
			return firstName;
		}
		return firstName + " " + lastName;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FriendsUser)) {
			return false;
		}
		FriendsUser other = (FriendsUser) obj;
		// A null obj fails the instanceof check above. A null id is equal to nothing, not even to
		// the same object.
		return id != null && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which agrees with equals.
		return id != null ? id.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.countryCode);
		dest.writeString(this.cityName);
		dest.writeString(this.profileUrl);
		dest.writeLong(this.createdAt);
		dest.writeLong(this.updatedAt);
	}

	/**
	 * Reads in the same order as writeToParcel; changing one without the other shifts every later
	 * field.
	 */
	protected FriendsUser(Parcel in) {
		this.id = in.readString();
		this.avatarUrl = in.readString();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.countryCode = in.readString();
		this.cityName = in.readString();
		this.profileUrl = in.readString();
		this.createdAt = in.readLong();
		this.updatedAt = in.readLong();
	}

	/**
	 * Android calls this to rebuild users, or arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<FriendsUser> CREATOR = new Parcelable.Creator<FriendsUser>() {
		@Override
		public FriendsUser createFromParcel(Parcel source) {
			return new FriendsUser(source);
		}

		@Override
		public FriendsUser[] newArray(int size) {
			return new FriendsUser[size];
		}
	};

	@Override
	public String toString() {
		// Only the id and names are shown.
		return "FriendsUser [id=" + id + ", firstName=" + firstName + ", lastName=" + lastName + "]";
	}
}
