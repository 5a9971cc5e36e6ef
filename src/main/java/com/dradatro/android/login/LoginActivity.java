/*
 * The sign-in screen, acting as the view of a SocialLoginPresenter. onCreate binds the views and
 * routes the three buttons to the presenter. onStart and onStop attach and detach the view, and
 * onDestroy closes the dialog and destroys the presenter. A successful email login or signup ends
 * the screen through reset; every other activity result goes on to the Facebook app holder. The
 * message methods all lead to showMessage, which fills the inline error text and also opens an
 * alert.
 */
package com.dradatro.android.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.login.registration.RegistrationActivity;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.me.lite.R;

import app.core.AppStartConfig;
import app.core.EmailLoginFragment;
import app.core.FacebookAppHolder;
import app.core.SingleFragmentActivity;
import app.core.SocialNetwork;
import app.core.TermsOfServiceActivity;

/**
 * The sign-in choice: with Facebook, with email and password, or a new account. It ends with
 * RESULT_OK once the user is signed in, whichever way.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.View {

    /**
     * Request codes for the screens started from here. onActivityResult checks only the first two.
     */
    private static final int REQUEST_EMAIL_LOGIN = 1;
    private static final int REQUEST_SIGNUP = 2;
    private static final int REQUEST_TERMS = 3;

    /**
     * Created in onCreate and destroyed in onDestroy; it holds this view only between onStart and
     * onStop.
     */
    private SocialLoginPresenter presenter;

    private View content;
    private View socialButtons;
    private View progress;
    private ImageView logo;
    private TextView title;
    private TextView subtitle;
    private TextView error;
    private Button facebook;
    private Button email;
    private Button signup;
    /**
     * Created on the first showDialog and reused after that.
     */
    private ProgressDialog dialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_social);
        content = findViewById(R.id.login_content);
        socialButtons = findViewById(R.id.login_social_buttons);
        progress = findViewById(R.id.login_progress);
        logo = findViewById(R.id.login_logo);
        title = findViewById(R.id.login_title);
        subtitle = findViewById(R.id.login_subtitle);
        error = findViewById(R.id.login_error);
        facebook = findViewById(R.id.login_facebook);
        email = findViewById(R.id.login_email);
        signup = findViewById(R.id.login_signup);

        // The presenter must exist before the click listeners below can reach it.
        presenter = new SocialLoginPresenter(this, AppStartConfig.from(this));
        facebook.setOnClickListener(v -> presenter.onSocialLoginClicked(this, SocialNetwork.Type.FACEBOOK));
        email.setOnClickListener(v -> presenter.onLoginClicked());
        signup.setOnClickListener(v -> presenter.onSignupClicked());
        // The signup button is hidden when the presenter reports registration as off.
        signup.setVisibility(presenter.isRegistrationEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching here, and detaching in onStop, keeps the presenter from updating a stopped
        // screen.
        presenter.onViewAttached(this);
    }

    @Override
    protected void onStop() {
        // Detaches before super.onStop, so no presenter callback lands on the view while it stops.
        presenter.onViewDetached();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog first, so it does not outlive the activity's window.
        hideDialog();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed logins and signups, and REQUEST_TERMS, fall through to the Facebook
        // handler below.
        if ((requestCode == REQUEST_EMAIL_LOGIN || requestCode == REQUEST_SIGNUP) && resultCode == RESULT_OK) {
            reset();
            return;
        }
        // The Facebook app answers here.
        FacebookAppHolder.getFacebookApp(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void setLoading(boolean isLoading) {
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisible(boolean isVisible) {
        // INVISIBLE keeps the content's layout space, while setLoading uses GONE for the progress
        // view.
        content.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Marks the email login as the chosen way.
     */
    @Override
    public void setChecked(boolean isChecked) {
        email.setActivated(isChecked);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        facebook.setEnabled(isEnabled);
        email.setEnabled(isEnabled);
        signup.setEnabled(isEnabled);
    }

    @Override
    public void showContent() {
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the social network buttons.
     */
    @Override
    public void setShown(boolean shouldShow) {
        socialButtons.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * No social network to sign in with: email and registration stay.
     */
    @Override
    public void showEmpty() {
        socialButtons.setVisibility(View.GONE);
    }

    @Override
    public void showDialog() {
        // The dialog is made lazily and cannot be cancelled, so back does not close it while work
        // runs.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    @Override
    public void hideDialog() {
        // Does nothing when no dialog exists or it is already hidden, so onDestroy, reset and
        // hideProgress can all call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showLogo(@DrawableRes int drawableRes) {
        // 0 and -1 mean no drawable, and the current logo stays.
        if (drawableRes != 0 && drawableRes != -1) {
            logo.setImageResource(drawableRes);
        }
    }

    /**
     * The user is signed in: back to where the screen was opened from.
     */
    @Override
    public void reset() {
        hideDialog();
        // The result is set before finish, so the screen that opened this one receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The header: the logo, the background colour, the logo's scale (unused here), the title and
     * the subtitle. 0 and -1 stand for "none".
     */
    @Override
    public void showHeader(@DrawableRes int drawableRes, @ColorRes int colorRes, int logoScale, @StringRes int titleRes, @StringRes int messageRes) {
        showLogo(drawableRes);
        if (colorRes != 0 && colorRes != -1) {
            findViewById(R.id.login_root).setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
        // Without a title resource the default login title is used; without a subtitle the current
        // text stays.
        title.setText(titleRes != 0 && titleRes != -1 ? titleRes : R.string.login_title);
        if (messageRes != 0 && messageRes != -1) {
            subtitle.setText(messageRes);
        }
    }

    @Override
    public void showError() {
        showMessageRes(R.string.login_error_title, R.string.login_error_message);
    }

    @Override
    public void showRegistration(RegistrationData data) {
        // Uses the signup request code, so a successful registration ends this screen through
        // onActivityResult.
        startActivityForResult(RegistrationActivity.createIntent(this), REQUEST_SIGNUP);
    }

    @Override
    public void showTwoStrings(String first, String second) {
        showMessage(first, second);
    }

    @Override
    public void showMessageRes(@StringRes int titleRes, @StringRes int messageRes) {
        showMessage(getString(titleRes), getString(messageRes));
    }

    @Override
    public void showMessage(String title, String message) {
        error.setText(message);
        // An empty message hides the inline text, but the alert still opens.
        error.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void showTerms() {
        // The result of this request reaches the Facebook handler in onActivityResult.
        startActivityForResult(TermsOfServiceActivity.createIntent(this, false), REQUEST_TERMS);
    }

    @Override
    public void showSignup() {
        startActivityForResult(RegistrationActivity.createIntent(this), REQUEST_SIGNUP);
    }

    @Override
    public void showLogin() {
        // On RESULT_OK from this screen, onActivityResult calls reset and the login screen ends.
        startActivityForResult(SingleFragmentActivity.createIntent(this, EmailLoginFragment.class), REQUEST_EMAIL_LOGIN);
    }

    @Override
    public void showMessages(@StringRes int resId, @StringRes int resId2, String... titles) {
        String message = getString(resId2);
        // For example, a message resource reading "Missing:" with titles "X" and "Y" gives
        // "Missing:\nX\nY".
        if (titles != null && titles.length > 0) {
            message = message + "\n" + TextUtils.join("\n", titles);
        }
        showMessage(getString(resId), message);
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showToastWithLogo(String text, @DrawableRes int drawableRes) {
        showLogo(drawableRes);
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        hideDialog();
    }

    @Override
    public void resetContent() {
        error.setVisibility(View.GONE);
        // Re-enables all three buttons and hides both the progress view and the dialog.
        setEnabled(true);
        hideProgress();
    }

    @Override
    public void setSaving(boolean isSaving) {
        // Saving uses the modal dialog, not the inline progress view.
        if (isSaving) {
            showDialog();
        } else {
            hideDialog();
        }
    }
}
