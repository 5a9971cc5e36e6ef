/*
 * Declares the content-provider tables for users and friendships: three URI paths, each with a
 * match code, the SQL that creates the tables, and the schema upgrade steps. The constructor
 * registers the paths and publishes content URIs built from an authority derived from the app's
 * package name. A matched code is turned into a type string by getType and into a table expression
 * by getTable, where the friends code is a join rather than a single table.
 */
package com.dradatro.android.friends.model.facade;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.FriendshipsTable;
import app.core.FriendsSyncPrefs;
import app.core.UsersTable;

public class UsersFacade extends ContentProviderFacade {

	public static final int USERS_CODE = 1;

	public static final String USERS_PATH = "users";

	public static final int FRIENDSHIPS_CODE = 2;

	public static final String FRIENDSHIPS_PATH = "friendships";

	public static final int FRIENDS_CODE = 3;

	public static final String FRIENDS_PATH = "friend";

	/**
	 * These URIs are static and assigned in the constructor, so they stay null until a UsersFacade
	 * has been created.
	 */
	public static Uri CONTENT_URI_FRIENDS;

	public static Uri CONTENT_URI_USERS;

	public static Uri CONTENT_URI_FRIENDSHIPS;

	private static String authority;

	private boolean authorityResolved = false;

	public UsersFacade(Context context) {
		super(context);

		// The application context is used to build the authority, so it comes from the app's
		// package name even when an activity is passed in.
		final Context applicationContext = context.getApplicationContext();

		// Each path is registered with its code; getType and getTable rely on these same codes.
		addUri(USERS_PATH, USERS_CODE);
		addUri(FRIENDSHIPS_PATH, FRIENDSHIPS_CODE);
		addUri(FRIENDS_PATH, FRIENDS_CODE);

		CONTENT_URI_USERS = Uri.parse("content://" + getAuthority(applicationContext) + "/" + USERS_PATH);
		CONTENT_URI_FRIENDSHIPS = Uri.parse("content://" + getAuthority(applicationContext) + "/" + FRIENDSHIPS_PATH);
		CONTENT_URI_FRIENDS = Uri.parse("content://" + getAuthority(applicationContext) + "/" + FRIENDS_PATH);
	}

	@Override
	public String getAuthority(Context context) {
		// The authority is computed once per instance and cached in the static field, for example
		// "com.example.app" gives "com.example.app.contentProvider.SQLite".
		if (!authorityResolved) {
			authority = context.getPackageName() + ".contentProvider.SQLite";
			authorityResolved = true;
		}
		return authority;
	}

	@Override
	public List<String> getCreateTableStatements() {
		return Arrays.asList(UsersTable.createTable(), FriendshipsTable.getCreateStatement());
	}

	@Override
	public List<String> getCreateIndexStatements() {
		return new ArrayList<>(0);
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		return new ArrayList<>();
	}

	@Override
	public String getType(Uri uri) {
		switch (matchesUri(uri)) {
			case USERS_CODE:
				return USERS_PATH;
			case FRIENDSHIPS_CODE:
				return FRIENDSHIPS_PATH;
			case FRIENDS_CODE:
				return FRIENDS_PATH;
			default:
				// Any URI whose path was not registered in the constructor ends up here.
				throw new IllegalArgumentException("uri does not match");
		}
	}

	@Override
	public String getTable(int code) {
		switch (code) {
			case USERS_CODE:
				return "users";
			case FRIENDSHIPS_CODE:
				return "friendships";
			case FRIENDS_CODE:
				// The friends code reads from a join, "friendships INNER JOIN users ON
				// (friendships.friendId = users._id)", so each row pairs a friendship with the
				// user it points at. An unknown code falls through and returns null.
				return String.format("%s INNER JOIN %s ON (%s.%s = %s.%s)",
						"friendships",
						"users",
						"friendships", "friendId",
						"users", "_id");
		}
		return null;
	}

	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		final List<String> statements = new ArrayList<>(0);

		//Always call pass through in case of more updates just write <code>case oldVersion: pass through;</code>
		switch (oldVersion) {
			// Upgrading from version 1 to version 2 returns this single ALTER statement. It also
			// sets both sync timestamps to 0, so the next friend sync sees the full-sync deadline
			// as passed and fetches everything, filling the new column. Starting at version 2
			// returns an empty list.
			case 1:
				statements.add("ALTER TABLE users ADD COLUMN profileUrl text");

				FriendsSyncPrefs.getInstance(context).setUpdatedAt(0);
				FriendsSyncPrefs.getInstance(context).setNextFullSync(0);
		}

		return statements;
	}

	@Override
	public String getName() {
		return "UsersFacade";
	}

	@Override
	public int getCurrentVersion() {
		return 2;
	}
}
