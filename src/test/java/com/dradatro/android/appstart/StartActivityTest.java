/*
 * Starts MigrationActivity, the launcher, under Robolectric and checks that on a fresh install it
 * forwards to StartActivity. It then builds StartActivity from that forwarded intent and checks
 * that its screen holds both a login button and a register button.
 */
package com.dradatro.android.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.initialization.MigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** S1 to S3: on a fresh install the launcher leads to the start screen with its sign-in choices. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherLeadsToTheStartScreenOnAFreshInstall() {
        MigrationActivity launcher = Robolectric.buildActivity(MigrationActivity.class).setup().get();
        // Building the activity can leave the forward posted on the main looper, so the looper is
        // idled before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        // The start may be recorded on the application's shadow rather than the activity's, for
        // example when it was started from the application context, so both are checked.
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        // Building StartActivity from the very intent the launcher sent means any extras in it
        // reach the screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertTrue(start.findViewById(R.id.appstart_login) instanceof Button);
        assertTrue(start.findViewById(R.id.appstart_register) instanceof Button);
    }
}
