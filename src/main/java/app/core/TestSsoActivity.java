/*
 * onCreate builds a single padded TextView as the whole screen, and onResume fills it in. Each
 * time the screen comes to the front, the text is rebuilt from the current UserSession,
 * LoginStatus and SsoUtil values. A login or logout done elsewhere therefore shows up on return,
 * with no refresh action needed.
 */
package app.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Developer tool: shows how the app session stands against the device's single sign-on account.
 */
public class TestSsoActivity extends AppCompatActivity {

    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateView = new TextView(this);
        // 16dp converted to pixels, e.g. a density of 2.0 gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        stateView.setPadding(padding, padding, padding, padding);
        setContentView(stateView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read fresh on every resume and not kept in a field, so the text never shows a stale
        // state.
        LoginStatus.SsoAccountState state = LoginStatus.get(this);
        UserSession session = UserSession.getInstance();
        stateView.setText("user logged in: " + session.isLoggedIn()
                + "\nuser id: " + session.userId.get()
                + "\nSSO user: " + session.isSsoUser()
                + "\nSSO account present: " + state.isSsoAccountPresent()
                + "\nSSO account logged in: " + state.isSsoAccountLoggedIn()
                + "\npending SSO login: " + state.hasPendingSsoLogin()
                + "\nskip allowed: " + state.isSkipAllowed()
                + "\nneeds login: " + SsoUtil.needsLogin(this)
                + "\nneeds any login: " + SsoUtil.needsAnyLogin(this));
    }
}
