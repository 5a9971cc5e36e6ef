/*
 * Tests EditProfileActivity in three ways. The first fills the UserSession singleton directly and
 * checks what the screen shows. The second signs in on a BackendFixture, edits every field through
 * the views and their dialogs, saves, and reads the stored user back from the backend. The third
 * checks the compact size of the save button. The helpers drive the main looper and dialogs,
 * because clicks, dialog results and network answers only take effect once posted work has run.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.user.UserHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Edit profile: opened from the personal settings, it shows the signed-in user's name, weight and height,
 * and saves what the user edits (country and gender picked from their lists) to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileScreenTest {

    @Test
    public void showsTheProfileOfTheSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession user = UserSession.getInstance();
        // The session is filled before the activity is built, since the assertions read the views
        // right after setup.
        user.userId.set(17L);
        user.firstName.set("Ada");
        user.weight.set(62.5f);
        user.weightIsDefault.set(false);
        user.height.set(1.68f);
        user.heightIsDefault.set(false);
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, new Intent(app, EditProfileActivity.class)).setup().get();

        assertEquals("Ada", ((TextView) screen.findViewById(R.id.labelFour)).getText().toString()); // the first name input
        assertEquals("62.5 kg", ((TextView) screen.findViewById(R.id.weightValue)).getText().toString());
        // The height is kept in metres and shown in centimetres, so 1.68f displays as "168 cm".
        assertEquals("168 cm", ((TextView) screen.findViewById(R.id.heightUnitLabel)).getText().toString());
    }

    @Test
    public void savesTheEditedProfileToTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendFixture backend = new BackendFixture();
        try {
            // user[0] is passed to backend.get later to read the stored profile as this user.
            String[] user = backend.signInApp("eve@example.com", "Eve");
            // The callback does nothing; completion is found instead by polling the session's
            // email on the next line.
            new UserHelper().fetchUserData(app, true, success -> { });
            waitUntil(() -> !UserSession.getInstance().email.get().isEmpty()); // the session as a sign-in fills it
            EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, new Intent(app, EditProfileActivity.class)).setup().get();
            ((TextView) screen.findViewById(R.id.labelFour)).setText("Eva");
            ((TextView) screen.findViewById(R.id.nameLabel)).setText("Lind");
            screen.findViewById(R.id.heightContainer).performClick();
            // Entered in centimetres: 172 is saved as a height of 1.72, as the assertion below
            // expects.
            enterNumber("172");
            screen.findViewById(R.id.weightContainer).performClick();
            enterNumber("64.5");
            screen.findViewById(R.id.birthDateContainer).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so 2 is March and the saved birthday reads "4 Mar
            // 1991".
            picker.updateDate(1991, 2, 4);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the date-set callback posted by the positive button run before the next row is
            // opened.
            ShadowLooper.idleMainLooper();
            screen.findViewById(R.id.titleText).performClick(); // the country row
            pick(2); // Germany
            screen.findViewById(R.id.unitLabel).performClick(); // the gender row
            pick(1); // Female
            screen.findViewById(R.id.saveButton).performClick();
            // Saving waits on a network answer; the screen only finishes once that answer is
            // handled.
            waitUntil(screen::isFinishing);

            assertTrue(screen.isFinishing());
            // The profile is read back from the backend, not from the session, so the test checks
            // what was actually saved.
            JsonObject saved = backend.get(user[0], "/users/me").getAsJsonObject("userInfo").getAsJsonObject("userData");
            // All four values are joined into one string so a single assertion shows every
            // mismatch at once.
            assertEquals("Eva Lind 1.72 64.5", saved.get("firstName").getAsString() + " " + saved.get("lastName").getAsString()
                    + " " + saved.get("height").getAsFloat() + " " + saved.get("weight").getAsFloat());
            // Country row 2 is stored as code "DE" and gender row 1 as "f".
            assertEquals("DE f", saved.get("countryCode").getAsString() + " " + saved.get("gender").getAsString());
            // The birthday is stored as epoch milliseconds and formatted back in the default time
            // zone.
            assertEquals("4 Mar 1991", android.text.format.DateFormat.format("d MMM yyyy", saved.get("birthday").getAsLong()).toString());
        } finally {
            // Logging out in finally keeps a signed-in session from reaching later tests in the
            // same JVM.
            new UserHelper().logout(app);
            backend.stop();
        }
    }

    /** Runs the main looper while the app's network calls take their time, for at most 5 s. */
    /** The save button set to the compact size once shown is laid out at the compact height and padding. */
    @Test
    public void theSaveButtonTakesTheCompactSizeSetOnceShown() {
        Application app = RuntimeEnvironment.getApplication();
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, new Intent(app, EditProfileActivity.class)).setup().get();
        SublineIconButton save = screen.findViewById(R.id.saveButton);
        save.setSize(1);
        // The size is set after setup, so the main looper has to run the layout pass before height
        // and padding can be measured.
        ShadowLooper.idleMainLooper();

        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.subline_button_compact_height), save.getHeight());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.subline_button_compact_padding_horizontal), save.getPaddingLeft());
    }

    /**
     * Runs at most 50 rounds of a 100 ms sleep plus a looper idle, about 5 s in all, and returns
     * quietly on timeout; callers assert afterwards where it matters.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Picks a row of the list the row opened. */
    private static void pick(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        // The item click's listener may post work, for example closing the dialog, so the looper
        // is idled before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** Types a number into the dialog the row opened and confirms it. */
    private static void enterNumber(String number) {
        // The dialog the row's click just opened is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(number);
        // The value is only applied through the positive button's listener, which the next idle
        // lets finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
