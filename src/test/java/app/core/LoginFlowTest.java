package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dradatro.android.me.lite.AppRunner;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/**
 * Sign-up and sign-in from the start screen, as the README start command runs them: registration (with a
 * look at the terms of service) and the email login against the backend replacement, which checks
 * the stored password. A signed-in
 * user goes on through FitnessSyncStep's next screen (the initial sync, which polls every 10 s)
 * to Navigator with the Today tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private BackendFixture backend;
    private final AppRunner app = new AppRunner();

    @Before
    public void launch() throws Exception {
        backend = new BackendFixture();
        // a fresh install: no one signed in from an earlier test of the same process
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        app.launch("", new URL(backend.baseUrl).getPort());
    }

    /** The app's own logout: the session outlives a test in the test process, not on a phone. */
    @After
    public void logOutAndStopBackend() throws Exception {
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    private void steps(String steps) throws Exception {
        for (String step : steps.split(";")) {
            app.perform(step);
        }
    }

    private void assertOnTodayTab() throws Exception {
        Activity top = app.top();
        assertEquals(Navigator.class, top.getClass());
        AHBottomNavigation bar = top.findViewById(R.id.contentView);
        // the tabs come from a load off the main thread
        for (int i = 0; i < 10 && bar.getItemsCount() == 0; i++) {
            app.perform("wait:1");
        }
        assertEquals(top.getString(R.string.tabbar_activity), bar.getItem(bar.getCurrentItem()).getTitle(top));
        assertNotNull(((FragmentActivity) top).getSupportFragmentManager().findFragmentByTag("main_tabbar")
                .getChildFragmentManager().findFragmentByTag("activity_tab"));
    }

    @Test
    public void registrationLandsOnTheTodayTab() throws Exception {
        steps("click:appstart_register;type:registration_email:ann@example.com;type:registration_password:secret-12;"
                + "type:registration_first_name:Ann;type:registration_last_name:Lee;type:registration_birthday:1990-04-02;"
                + "click:registration_terms_read;back;click:registration_terms;click:registration_submit;wait:2;click:button1;"
                + "click:additional_info_continue;click:marketing_consent_decline;wait:12");
        assertOnTodayTab();
        assertEquals("ann@example.com", UserSession.getInstance().email.get());
    }

    @Test
    public void loginWithTheStoredPasswordLandsOnTheTodayTab() throws Exception {
        backend.register("bob@example.com", "Bob");
        steps("click:appstart_login;click:login_email;type:core_dl_email_login_email:bob@example.com;"
                + "type:core_dl_email_login_password:secret-1;click:core_dl_email_login_submit;wait:2;"
                + "click:terms_of_service_accept;wait:2;wait:12");
        assertOnTodayTab();
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        backend.register("bob@example.com", "Bob");
        steps("click:appstart_login;click:login_email;type:core_dl_email_login_email:bob@example.com;"
                + "type:core_dl_email_login_password:secret-2;click:core_dl_email_login_submit;wait:2");
        assertEquals(SingleFragmentActivity.class, app.top().getClass());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.top().getString(R.string.login_error_credentials_message), message.getText().toString());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
