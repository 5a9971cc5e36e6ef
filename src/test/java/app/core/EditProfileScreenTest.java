package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16, edit profile: opened from the personal settings, it shows the signed-in user's name, weight and height. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileScreenTest {

    @Test
    public void showsTheProfileOfTheSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession user = UserSession.getInstance();
        user.userId.set(17L);
        user.firstName.set("Ada");
        user.weight.set(62.5f);
        user.weightIsDefault.set(false);
        user.height.set(1.68f);
        user.heightIsDefault.set(false);
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, new Intent(app, EditProfileActivity.class)).setup().get();

        assertEquals("Ada", ((TextView) screen.findViewById(R.id.labelFour)).getText().toString()); // the first name input
        assertEquals("62.5 kg", ((TextView) screen.findViewById(R.id.weightValue)).getText().toString());
        assertEquals("168 cm", ((TextView) screen.findViewById(R.id.heightUnitLabel)).getText().toString());
    }
}
