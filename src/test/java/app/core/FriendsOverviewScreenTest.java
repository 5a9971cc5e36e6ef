/*
 * Drives the friends screens against a BackendFixture, plus view-level checks of the request row,
 * the icon button and the Facebook invite screen. Each backend test calls FreshProcess.start
 * first, so singletons kept by earlier tests in the same JVM do not carry over, then signs users
 * in and builds the activities with the extras FriendsNavigator would pass. waitForRows and
 * waitFor poll the main looper or the backend, because list rows and friendship changes arrive
 * through real network calls.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.me.fragments.settings.InviteFriendsPreferenceFragment;
import com.dradatro.android.me.lite.R;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Friends: a user finds another by name and sends a request from the search's row; the
 * other user sees it in the friends overview and accepts it, and the two are friends on the
 * backend and in the overview's friends list.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsOverviewScreenTest {

    @Test
    public void aRequestSentFromTheSearchIsAcceptedInTheOverview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the backend and activities are set up, since it clears the singletons
        // they would otherwise reuse from an earlier test.
        FreshProcess.start();
        BackendFixture backend = new BackendFixture();
        // Ben is only registered; signing Ada in last makes her the app's user for the search.
        String[] ben = backend.register("ben@example.org", "Ben");
        String[] ada = backend.signInApp("ada@example.org", "Ada");
        // as FriendsNavigator.openFriendsActivity opens the screens
        Intent extras = new Intent().putExtras(FriendsNavigator.createArguments$default(null, null, false, 7, null));

        ActivityController<FriendsListActivity> search = Robolectric.buildActivity(FriendsListActivity.class,
                new Intent(extras).setClass(app, FriendsListActivity.class)).setup().visible();
        ((TextView) search.get().findViewById(R.id.findFriendsInput)).setText("Ben");
        // Rows appear only after the search answer has come back from the backend.
        RecyclerView found = waitForRows(search.get(), R.id.findFriendsList);
        // The popup button in the first found row sends the request.
        found.getChildAt(0).findViewById(R.id.itemFriendPopup).performClick();
        // The backend is polled as the receiving user until the new friendship is "pending".
        waitFor(backend, ben, "pending");
        // The search screen is destroyed before the app switches user, so it does not act on the
        // next session.
        search.pause().stop().destroy();

        // Switches the app's signed-in user to Ben, the receiver of the request.
        backend.signInApp(ben);
        FriendsOverviewActivity overview = Robolectric.buildActivity(FriendsOverviewActivity.class,
                new Intent(extras).setClass(app, FriendsOverviewActivity.class)).setup().visible().get();
        RecyclerView requests = waitForRows(overview, R.id.rvFriendRequests);
        assertEquals("Ada", ((TextView) requests.getChildAt(0).findViewById(R.id.itemRequestName)).getText().toString());
        requests.getChildAt(0).findViewById(R.id.itemRequestAcceptButton).performClick();
        // Polled as the sender: the friendship becomes "accepted" once the overview's accept call
        // succeeds.
        waitFor(backend, ada, "accepted");
        // The same overview reloads its friends list after accepting, and it now shows the sender.
        RecyclerView friends = waitForRows(overview, R.id.rvFriends);
        assertEquals("Ada", ((TextView) friends.getChildAt(0).findViewById(R.id.itemFriendName)).getText().toString());
        backend.stop();
    }

    /** More than three friends: the card's "Show all" opens the full list, with its title and up. */
    @Test
    public void showAllOpensTheFriendsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        BackendFixture backend = new BackendFixture();
        String[] ann = backend.signInApp("ann@example.org", "Ann");
        // Four friends, so the card has more than three to offer. Each friendship is made by one
        // request in each direction.
        for (String name : new String[] {"Ben", "Cid", "Dora", "Eve"}) {
            String[] friend = backend.register(name + "@example.org", name);
            backend.requestFriendship(friend, ann);
            backend.requestFriendship(ann, friend); // accepts the friend's request
        }
        Intent extras = new Intent().putExtras(FriendsNavigator.createArguments$default(null, null, false, 7, null));
        FriendsOverviewActivity overview = Robolectric.buildActivity(FriendsOverviewActivity.class,
                new Intent(extras).setClass(app, FriendsOverviewActivity.class)).setup().visible().get();
        waitForRows(overview, R.id.rvFriends);
        // The call-to-action of the friends card is the "Show all" control.
        overview.findViewById(R.id.rtcvFriends).findViewById(R.id.section_card_cta).performClick();

        // The intent the overview started is used to build the list, as the system would.
        FriendsListActivity2 list = Robolectric.buildActivity(FriendsListActivity2.class,
                shadowOf(overview).getNextStartedActivity()).setup().visible().get();
        assertEquals("Friends", list.getSupportActionBar().getTitle().toString());
        // DISPLAY_HOME_AS_UP is one bit in the display options mask, so it is tested with a
        // bitwise and.
        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The full list holds all four friends.
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.rvFriends)).getAdapter().getItemCount());
        backend.stop();
    }

    /** Contacts allowed but no contacts provider answering: the overview still lists the friends. */
    @Test
    public void theOverviewListsTheFriendsWithContactsAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        // The permission is granted in the shadow application only; nothing provides contacts to
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        BackendFixture backend = new BackendFixture();
        String[] ann = backend.signInApp("ann@example.org", "Ann");
        String[] ben = backend.register("ben@example.org", "Ben");
        backend.requestFriendship(ben, ann);
        backend.requestFriendship(ann, ben); // accepts Ben's request
        Intent extras = new Intent().putExtras(FriendsNavigator.createArguments$default(null, null, false, 7, null));
        FriendsOverviewActivity overview = Robolectric.buildActivity(FriendsOverviewActivity.class,
                new Intent(extras).setClass(app, FriendsOverviewActivity.class)).setup().visible().get();
        RecyclerView friends = waitForRows(overview, R.id.rvFriends);
        assertEquals("Ben", ((TextView) friends.getChildAt(0).findViewById(R.id.itemFriendName)).getText().toString());
        backend.stop();
    }

    /** The user cancels the sign-in the find-friends screen started: no result intent comes back. */
    @Test
    public void cancellingTheSignInKeepsTheFindFriendsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        BackendFixture backend = new BackendFixture();
        backend.signInApp("ann@example.org", "Ann");
        Intent extras = new Intent().putExtras(FriendsNavigator.createArguments$default(null, null, false, 7, null));
        FriendsActivity find = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(extras).setClass(app, FriendsActivity.class)).setup().visible().get();
        // findViewById on the list returns the first matching view in it, the add control of the
        // first suggestion, whose click starts a sign-in.
        waitForRows(find, R.id.friendSuggestionsList).findViewById(R.id.addFriendContainer).performClick();
        Intent signIn = shadowOf(find).getNextStartedActivity();
        assertNotNull(signIn);
        // Delivers RESULT_CANCELED with null data to the screen's result handling, as a user
        // backing out of the sign-in would.
        shadowOf(find).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertFalse(find.isFinishing());
        backend.stop();
    }

    /** A request set to accepting twice, then back to its default (the answer failed): the accept label shows again. */
    @Test
    public void theAcceptLabelShowsAgainAfterAcceptingTwice() {
        // Inflated without a parent, since only the row's views are needed.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.list_item_friend_request, null);
        // The holder takes two callbacks; neither is triggered here, so both do nothing.
        Function1<Friend, Unit> none = friend -> Unit.INSTANCE;
        FriendRequestViewHolder holder = new FriendRequestViewHolder(row, none, none);
        SublineIconButton accept = row.findViewById(R.id.itemRequestAcceptButton);
        // The label colour before any state change is the expected end value.
        int label = accept.getCurrentTextColor();
        holder.setState(FriendsOverviewContract.FriendActionState.ACCEPTING);
        // Setting the same state a second time must not lose the saved label colour that DEFAULT
        // restores.
        holder.setState(FriendsOverviewContract.FriendActionState.ACCEPTING);
        holder.setState(FriendsOverviewContract.FriendActionState.DEFAULT);
        assertEquals(label, accept.getCurrentTextColor());
    }

    /** A flat button's tinted icon takes the flat label's colour, not the raised label's white. */
    @Test
    public void aFlatButtonTintsItsIconWithItsLabelColour() {
        // A one-element array lets the anonymous drawable store the tint it receives, since a
        // local variable could not be assigned from inside it.
        ColorStateList[] tint = new ColorStateList[1];
        // Wrapping the application in AppTheme lets the button resolve its theme attributes;
        // styleType "flat" is set as an XML attribute would set it.
        SublineIconButton flat = new SublineIconButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
                Robolectric.buildAttributeSet().addAttribute(R.attr.styleType, "flat").build());
        flat.setIcon(new ColorDrawable() {
            // A ColorDrawable otherwise reports an intrinsic height of -1; a positive size gives
            // the button an icon it can lay out.
            @Override public int getIntrinsicHeight() { return 48; }
            // Captures the tint list the button applies to its icon, instead of applying it.
            @Override public void setTintList(ColorStateList list) { tint[0] = list; }
        });
        assertEquals(flat.getCurrentTextColor(), tint[0].getDefaultColor());
    }

    /** Back while the Facebook friends to invite load closes the screen; the request's later failure finds it gone. */
    @Test
    public void aFriendsErrorAfterTheLoadingWasCancelledIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Holds the listener of the faked friends request so the test can answer it later.
        FacebookApp.FriendsListener[] pending = new FacebookApp.FriendsListener[1];
        // The application is cast to FacebookConfigurationProvider to build a FacebookApp with the
        // app's own configuration.
        useFacebookApp(new FacebookApp(app, ((FacebookConfigurationProvider) app).getFacebookConfiguration()) {
            @Override
            public void requestFriends(String fields, int limit, FriendsListener listener) {
                pending[0] = listener; // the Graph request still on its way
            }
        });
        try {
            ActivityController<SingleFragmentActivity> invite = Robolectric.buildActivity(SingleFragmentActivity.class,
                    SingleFragmentActivity.createIntent(app, InviteFriendsPreferenceFragment.class)).setup().visible();
            ShadowDialog.getLatestDialog().cancel(); // back on the loading dialog
            // Lets the cancel listener run; it finishes the activity.
            ShadowLooper.idleMainLooper();
            assertTrue(invite.get().isFinishing());
            // The screen is destroyed before the error arrives, so the error reaches a listener
            // whose screen is gone; the test passes if that raises nothing.
            invite.pause().stop().destroy();
            pending[0].onError(2, "timeout");
        } finally {
            // Restores a null session so later tests build their own FacebookApp.
            useFacebookApp(null);
        }
    }

    /** The app's Facebook session from now on (null: built anew on next use). */
    private static void useFacebookApp(FacebookApp facebookApp) throws Exception {
        // Sets the static instance field by reflection; passing null makes the next use build a
        // new FacebookApp.
        Field holder = FacebookAppHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, facebookApp);
        Field sharing = SharingManager.class.getDeclaredField("instance");
        sharing.setAccessible(true);
        sharing.set(null, null);
    }

    /** The list once the app's network answer gave it a row. */
    private static RecyclerView waitForRows(android.app.Activity screen, int list) throws Exception {
        // Polls at most 50 times at 100 ms for a first row, then asserts that the list's parent is
        // visible rather than that rows exist.
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < 50 && rows.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, ((View) rows.getParent()).getVisibility());
        return rows;
    }

    /** Waits until the user's only friendship on the backend has that status. */
    private static void waitFor(BackendFixture backend, String[] user, String status) throws Exception {
        // null stands for "no friendship yet", so the loop keeps polling until the status matches
        // or the tries run out.
        String found = null;
        for (int i = 0; i < 50 && !status.equals(found); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // user[1] goes into the path as the user's id; user[0] is passed as the first argument
            // of the request.
            JsonObject friendships = backend.get(user[0], "/social/v1/users/" + user[1] + "/friendships");
            // Only the first entry of data is checked, which matches the test's one friendship per
            // user; an empty array counts as no status.
            found = friendships.getAsJsonArray("data").size() == 0 ? null
                    : friendships.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("attributes").get("status").getAsString();
        }
        assertEquals(status, found);
    }
}
