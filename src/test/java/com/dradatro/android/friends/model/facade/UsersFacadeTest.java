package com.dradatro.android.friends.model.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.FriendsMapper;
import app.core.FriendsSyncPrefs;

/**
 * The friends tables a fresh install creates hold what the friends sync writes
 * (FriendsContentManager) and give it back the way LoadFriendsOperation and the friend view read it;
 * an older database gets the missing column and a full friends sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsersFacadeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesFriendsAndReadsThemBack() {
        UsersFacade facade = new UsersFacade(context);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (String statement : facade.getCreateTableStatements()) {
            db.execSQL(statement);
        }
        db.insert("users", null, FriendsMapper.userToContentValues(new FriendsUser("21", "http://127.0.0.1/a.png", "Ada", "Berg", "AT", "Wien", "http://127.0.0.1/u/21")));
        db.insert("friendships", null, FriendsMapper.friendshipToContentValues(new Friendship("f1", Friendship.STATUS_ACCEPTED, "7", "21", true)));
        db.insert("friendships", null, FriendsMapper.friendshipToContentValues(new Friendship("f2", Friendship.STATUS_PENDING, "7", "22", false)));

        try (Cursor accepted = db.query("friendships", null, "userId=? AND status=2", new String[] {"7"}, null, null, null)) {
            assertEquals(1, accepted.getCount());
            accepted.moveToFirst();
            Friendship friendship = FriendsMapper.friendshipFromCursor(accepted);
            assertEquals("f1", friendship.id);
            assertEquals("21", friendship.friendId);
            assertTrue(friendship.initiator);
        }
        try (Cursor friends = db.query(facade.getTable(UsersFacade.FRIENDS_CODE), null, null, null, null, null, null)) {
            assertEquals(1, friends.getCount()); // the pending friend has no user row yet
            friends.moveToFirst();
            FriendsUser user = FriendsMapper.userFromCursor(friends);
            assertEquals("Ada", user.firstName);
            assertEquals("http://127.0.0.1/u/21", user.profileUrl);
        }
        assertEquals("friend", facade.getType(UsersFacade.CONTENT_URI_FRIENDS));
        db.close();
    }

    @Test
    public void anOlderDatabaseGetsTheProfileUrlAndAFullSync() {
        FriendsSyncPrefs.getInstance(context).setUpdatedAt(1234L);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE users (_id text, firstName text, lastName text, avatarUrl text, countryCode text, cityName text, updatedAt numeric DEFAULT 0, createdAt numeric DEFAULT 0)");
        UsersFacade facade = new UsersFacade(context);
        for (String statement : facade.onUpgrade(1, facade.getCurrentVersion())) {
            db.execSQL(statement);
        }
        db.insert("users", null, FriendsMapper.userToContentValues(new FriendsUser("21", null, "Ada", "Berg", null, null, "http://127.0.0.1/u/21")));
        try (Cursor users = db.query("users", null, null, null, null, null, null)) {
            users.moveToFirst();
            assertEquals("http://127.0.0.1/u/21", FriendsMapper.userFromCursor(users).profileUrl);
        }
        assertEquals(0L, FriendsSyncPrefs.getInstance(context).getUpdatedAt());
        assertTrue(facade.onUpgrade(2, 2).isEmpty());
        db.close();
    }
}
