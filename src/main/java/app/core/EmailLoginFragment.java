/*
 * One form serves both login and password reset: the presenter switches it with showLoginForm and
 * showForgotPasswordForm, and submit always sends both fields to onLoginRequested. The presenter
 * is created in onCreate and destroyed in onDestroy, but it is attached only from onViewCreated to
 * onDestroyView, while the binding exists. Clicks, IME actions and back-key events go to the
 * presenter, which answers through the LoginPresenter.View methods here.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.me.lite.R;

/**
 * Log in with email and password, or ask for a password reset mail (the same form without the
 * password). Shown in a SingleFragmentActivity that StartActivity starts for a result: a
 * successful login finishes it with RESULT_OK. LoginPresenter and LoginModel do the work.
 */
public class EmailLoginFragment extends Fragment implements LoginPresenter.View {

    /** Delay before the keyboard is shown for a field, so the window has focus by then. */
    private static final long KEYBOARD_DELAY_MS = 200L;

    /**
     * Lives from onCreate to onDestroy, longer than the views it drives.
     */
    private LoginPresenter presenter;
    /**
     * Null from onDestroyView until the next onCreateView.
     */
    private FragmentEmailLoginBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(new LoginModel());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.core_dl_fragment_email_login, container, false);
        binding = new FragmentEmailLoginBinding(null, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.emailInput.setOnEditorActionListener(new EmailEditorActionListener(this));
        binding.passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        binding.forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showForgotPassword();
            }
        });
        // Back leaves the reset form for the login form; on the login form it closes the screen.
        view.setFocusableInTouchMode(true);
        // Consumes only the ACTION_UP of back, and only when handleBackPressed returns true;
        // otherwise the event goes on to the activity. It is set on the root and on both fields
        // because key events reach the focused view.
        View.OnKeyListener backListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && presenter.handleBackPressed();
            }
        };
        view.setOnKeyListener(backListener);
        binding.emailInput.setOnKeyListener(backListener);
        binding.passwordInput.setOnKeyListener(backListener);
        // Attached last, once the binding's views and listeners exist.
        presenter.onViewAttached(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResumed();
    }

    @Override
    public void onDestroyView() {
        // Detached before the binding is cleared, so the presenter stops using the views before
        // they go.
        presenter.onViewDetached();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    private void submit() {
        // The password is sent in the reset form too, where showForgotPasswordForm has emptied it.
        presenter.onLoginRequested(binding.emailInput.getText().toString(),
                binding.passwordInput.getText().toString());
    }

    /** IME action of the email field: next moves on to the password, done submits. */
    boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        // In the reset form the password field is gone, so NEXT falls through to submit.
        if (actionId == EditorInfo.IME_ACTION_NEXT && binding.passwordInput.getVisibility() == View.VISIBLE) {
            binding.passwordInput.requestFocus();
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            submit();
            return true;
        }
        return false;
    }

    /** IME action of the password field: done submits. */
    boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            submit();
            return true;
        }
        return false;
    }

    /** Run by DelayedViewRunnable: gives the field focus and shows the keyboard for it. */
    static void focusAndShowKeyboard(EmailLoginFragment owner, View view) {
        // This runs after a delay, so the fragment may be detached or the field gone by then, and
        // then nothing happens.
        if (owner.getActivity() == null || !view.isAttachedToWindow()) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void hideErrors() {
        binding.emailInput.setError(null);
        binding.passwordInput.setError(null);
    }

    @Override
    public void showEmailError() {
        binding.emailInput.setError(getString(R.string.invalid_email));
        // Focus moves to the email field so the user can correct it.
        binding.emailInput.requestFocus();
    }

    @Override
    public void showLoginForm() {
        binding.title.setText(R.string.login);
        binding.resetInfo.setVisibility(View.GONE);
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.forgotPasswordButton.setVisibility(View.VISIBLE);
        binding.submitButton.setText(R.string.login);
        // Submit is enabled again in case showProgress disabled it.
        binding.submitButton.setEnabled(true);
    }

    @Override
    public void showForgotPasswordForm() {
        binding.title.setText(R.string.core_dl_reset_password);
        binding.resetInfo.setVisibility(View.VISIBLE);
        binding.passwordInput.setVisibility(View.GONE);
        // Emptied so the reset request sends an empty password.
        binding.passwordInput.setText("");
        binding.forgotPasswordButton.setVisibility(View.GONE);
        binding.submitButton.setText(R.string.core_dl_reset_password);
        requestEmailFocus();
    }

    @Override
    public void requestEmailFocus() {
        // Posted on the field's own queue after KEYBOARD_DELAY_MS; focusAndShowKeyboard checks the
        // fragment and the view when it runs.
        binding.emailInput.postDelayed(new DelayedViewRunnable(this, binding.emailInput), KEYBOARD_DELAY_MS);
    }

    @Override
    public void showErrorDialog(int title, int message) {
        // requireContext throws if the fragment is not attached.
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showMessage(int message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        binding.progress.setVisibility(View.VISIBLE);
        // Submit is disabled while a request runs, so it cannot be sent twice.
        binding.submitButton.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        binding.progress.setVisibility(View.GONE);
        binding.submitButton.setEnabled(true);
    }

    @Override
    public void hideKeyboard() {
        View focus = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void showLoginSuccess() {
        // Only the spinner is hidden; submit stays disabled, as showProgress left it.
        binding.progress.setVisibility(View.GONE);
    }

    @Override
    public void finishLogin() {
        Activity activity = getActivity();
        // Nothing happens when the fragment is no longer attached.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
