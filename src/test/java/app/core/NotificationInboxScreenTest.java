package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.content.react.modules.NavigationModule;
import com.dradatro.android.content.react.props.PropsKeys;
import com.dradatro.android.user.UserHelper;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Notification inbox: the content app's navigation module (started with the app) opens
 * the inbox screen, which starts the content app (the React Native stand-in, no JS engine) from the
 * packaged bundle with the props the app gives: the screen, its arguments, the signed-in user and
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NativeLibraryDirApplication.class)
public class NotificationInboxScreenTest {

    private BackendFixture backend;

    @After
    public void logOutAndStopBackend() throws Exception {
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    @Test
    public void theInboxScreenStartsTheContentAppWithTheUsersProps() throws Exception {
        backend = new BackendFixture();
        String[] ada = backend.signInApp("ada@example.org", "Ada");
        Navigator navigator = Robolectric.buildActivity(Navigator.class).setup().get();
        ReactContext context = null;
        for (int i = 0; i < 50 && context == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            context = ReactManager.getInstance().getReactContext();
        }

        // the content app asks for the inbox from its screen on the main screen (the news feed tab,
        // which makes its activity the current one when it shows)
        ReactManager.getInstance().setCurrentActivity(navigator);
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("source", "bell");
        JavaOnlyArray values = new JavaOnlyArray();
        values.pushDouble(1.5);
        values.pushDouble(3e9);
        args.putArray("values", values);
        context.getNativeModule(NavigationModule.class).showScreen("notificationInbox", args);
        Intent opened = Shadows.shadowOf(navigator).getNextStartedActivity();
        ScreenActivity inbox = Robolectric.buildActivity(ScreenActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();

        ReactRootView root = (ReactRootView) inbox.getSupportFragmentManager().findFragmentByTag("screen").getView();
        assertEquals("content", root.getJSModuleName());
        assertEquals("assets://rna-15.2.3/content.bundle", root.getReactInstanceManager().getJSBundleFile());
        Bundle props = root.getAppProperties();
        assertEquals("notificationInbox", props.getString(PropsKeys.SCREEN_NAME));
        assertEquals("bell", props.getBundle(PropsKeys.NAVIGATION_ARGUMENTS).getString("source"));
        assertArrayEquals(new double[]{1.5, 3e9}, props.getBundle(PropsKeys.NAVIGATION_ARGUMENTS).getDoubleArray("values"), 0);
        assertEquals(ada[1], props.getBundle(PropsKeys.CURRENT_USER).getString(PropsKeys.CurrentUser.ID));
        assertEquals(backend.baseUrl, props.getBundle(PropsKeys.HTTP_CONFIG).getString(PropsKeys.HttpConfig.BASE_URL));
    }
}
