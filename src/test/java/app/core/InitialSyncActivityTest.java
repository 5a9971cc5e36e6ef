package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradatro.android.me.services.InitializeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Initial sync: the screen starts InitializeService for the initial sync, which runs a
 * foreground sync against the backend; when the sync engine is done the screen opens Navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialSyncActivityTest {

    @Test
    public void startsTheInitialSyncAndOpensTheMainScreenWhenItEnds() throws Exception {
        BackendFixture backend = new BackendFixture();
        backend.signInApp("ada@example.org", "Ada");
        InitialSyncActivity screen = Robolectric.buildActivity(InitialSyncActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent service = shadow.getNextStartedService();
        while (!InitializeService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadow.getNextStartedService(); // the Bluetooth service starts too
        }
        assertTrue(service.getBooleanExtra("Intent.Extra.InitializerService.InitialSync", false));

        Robolectric.buildService(InitializeService.class, service).create().startCommand(0, 1);
        Intent next = null;
        // well before the screen's own 10 s check of the engine
        // (the sync listener's thread opens Navigator, then finishes the screen)
        for (int i = 0; i < 80 && (next == null || !screen.isFinishing()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = next != null ? next : shadow.getNextStartedActivity();
        }
        assertEquals(Navigator.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        backend.stop();
    }
}
