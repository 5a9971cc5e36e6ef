/*
 * Mutable holder for one user's registration details that can be written to and rebuilt from an
 * Android Parcel. Fields start null, with sourceId at 0, and are filled through the constructors,
 * the setters or fromUserData. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. CREATOR plugs that constructor into Android's rebuilding step.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable
{

	/**
	 * Android looks up a public static CREATOR on a Parcelable class to rebuild it;
	 * createFromParcel hands the Parcel to the protected constructor below.
	 */
	public static final Parcelable.Creator<RegistrationData> CREATOR = new Parcelable.Creator<RegistrationData>()
	{
		@Override
		public RegistrationData createFromParcel(Parcel in)
		{
			return new RegistrationData(in);
		}

		@Override
		public RegistrationData[] newArray(int size)
		{
			// Returns an array of the given size whose slots are all null.
			return new RegistrationData[size];
		}
	};

	private String username;
	private String password;
	private String firstName;
	private String lastName;
	private Long birthday;
	private String gender;
	private String phone;
	private Long userId;
	private String nickname;
	private String language;
	private String timezone;
	private String city;
	private Float weight;
	private Float height;
	/**
	 * The only primitive field, so a new RegistrationData() has sourceId 0 rather than null, and
	 * it is written with writeInt, never as a null value.
	 */
	private int sourceId;
	private String avatarUrl;
	private String openId;
	private String accessToken;

	public RegistrationData()
	{

	}

	/**
	 * userId, nickname, language, timezone, city, avatarUrl, openId and accessToken are not taken
	 * here and start as null.
	 */
	public RegistrationData(
			String username,
			String password,
			String firstName,
			String lastName,
			Long birthday,
			String gender,
			int sourceId,
			String phone,
			Float weight,
			Float height)
	{
		this.username = username;
		this.password = password;
		this.firstName = firstName;
		this.lastName = lastName;
		this.birthday = birthday;
		this.gender = gender;
		this.sourceId = sourceId;
		this.phone = phone;
		this.weight = weight;
		this.height = height;
	}

	public RegistrationData(
			String username,
			String password,
			String firstName,
			String lastName,
			Long birthday,
			String gender,
			int sourceId,
			String phone)
	{
		// Leaves weight and height null by delegating with two nulls.
		this(username, password, firstName, lastName, birthday, gender, sourceId, phone, null, null);
	}

	protected RegistrationData(Parcel in)
	{
		// Reads must follow writeToParcel exactly: Parcel data carries no field names, so moving
		// one read, say phone ahead of sourceId, would shift every field after it.
		username = in.readString();
		password = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		// readValue carries null, so an unset birthday stays null. Weight and height below
		// likewise stay null.
		birthday = (Long) in.readValue(Long.class.getClassLoader());
		gender = in.readString();
		sourceId = in.readInt();
		phone = in.readString();
		// From here on readValue returns whatever object writeValue stored, and each cast assumes
		// that field was written with the same type.
		userId = (Long) in.readValue(Long.class.getClassLoader());
		nickname = (String) in.readValue(String.class.getClassLoader());
		language = (String) in.readValue(String.class.getClassLoader());
		timezone = (String) in.readValue(String.class.getClassLoader());
		city = (String) in.readValue(String.class.getClassLoader());
		weight = (Float) in.readValue(Float.class.getClassLoader());
		height = (Float) in.readValue(Float.class.getClassLoader());
		avatarUrl = (String) in.readValue(String.class.getClassLoader());
		openId = (String) in.readValue(String.class.getClassLoader());
		accessToken = (String) in.readValue(String.class.getClassLoader());
	}

	/**
	 * Copies only gender, birthday, weight and height; username, password and the other fields
	 * stay null and sourceId stays 0. A null data throws NullPointerException at the first getter
	 * call.
	 */
	public static RegistrationData fromUserData(UserData data)
	{
		final RegistrationData registrationData = new RegistrationData();
		registrationData.setGender(data.getGender());
		registrationData.setBirthday(data.getBirthday());
		registrationData.setWeight(data.getWeight());
		registrationData.setHeight(data.getHeight());

		return registrationData;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public Long getBirthday()
	{
		return birthday;
	}

	public void setBirthday(Long birthday)
	{
		this.birthday = birthday;
	}

	public String getGender()
	{
		return gender;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public int getSourceId()
	{
		return sourceId;
	}

	public void setSourceId(int sourceId)
	{
		this.sourceId = sourceId;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public Long getUserId()
	{
		return userId;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getTimezone()
	{
		return timezone;
	}

	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public Float getWeight()
	{
		return weight;
	}

	public void setWeight(Float weight)
	{
		this.weight = weight;
	}

	public Float getHeight()
	{
		return height;
	}

	public void setHeight(Float height)
	{
		this.height = height;
	}

	public String getAvatarUrl()
	{
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	public String getOpenId()
	{
		return openId;
	}

	public void setOpenId(String openId)
	{
		this.openId = openId;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	@Override
	public int describeContents()
	{
		// 0 tells Android that the parceled data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This write order is the read order of the Parcel constructor; a field added here must be
		// read at the same position there, or every read after it gets the wrong data.
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(firstName);
		dest.writeString(lastName);
		// a missing birthday, weight or height is written as null
		dest.writeValue(birthday);
		dest.writeString(gender);
		// Written with writeInt and matched by readInt, since the primitive sourceId cannot be
		// null.
		dest.writeInt(sourceId);
		dest.writeString(phone);
		// writeValue stores a type tag before each value, which lets the reader rebuild a null as
		// null; the writeString calls above rely on writeString's own null handling instead.
		dest.writeValue(userId);
		dest.writeValue(nickname);
		dest.writeValue(language);
		dest.writeValue(timezone);
		dest.writeValue(city);
		dest.writeValue(weight);
		dest.writeValue(height);
		dest.writeValue(avatarUrl);
		dest.writeValue(openId);
		dest.writeValue(accessToken);
	}
}
