/*
 * Shows two sliders, for height and weight, and passes the user's moves to
 * UserAdditionalInfoPresenter, which calls back into the View methods here to redraw them. Each
 * slider is a fraction from 0 to 1 mapped linearly onto a fixed range in centimetres or kilograms.
 * The starting positions come from the session's slider fields, and Continue turns the current bar
 * positions into the session's height and weight. The presenter is created in onCreate, follows
 * the activity's lifecycle calls and is detached and destroyed in onDestroy.
 */
package com.dradatro.android.login.additionalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

import app.core.AdditionalInfoNavigator;
import app.core.UserAdditionalInfoPresenter;
import app.core.UserSession;

/**
 * Asks for the user's height (the first slider) and weight (the second) after the registration.
 * The values go to the session when the user continues; leaving the screen uploads them. It ends
 * with RESULT_OK, also when skipped.
 */
public class UserAdditionalInfoActivity extends AppCompatActivity implements UserAdditionalInfoContract.View {

    /**
     * Read in onCreate. createIntent does not set it, so the presenter gets false unless a caller
     * adds the extra.
     */
    private static final String EXTRA_MANDATORY = "UserAdditionalInfoActivity.mandatory";

    /**
     * Height range in centimetres. The session stores metres, so values are multiplied by 100 when
     * read and divided by 100 when saved.
     */
    static final float MIN_HEIGHT_CM = 100f;
    static final float MAX_HEIGHT_CM = 220f;
    /**
     * Weight range in kilograms, the same unit the session uses.
     */
    static final float MIN_WEIGHT_KG = 30f;
    static final float MAX_WEIGHT_KG = 200f;

    private UserAdditionalInfoPresenter presenter;

    private View content;
    private View progress;
    private SeekBar height;
    private SeekBar weight;
    private TextView heightValue;
    private TextView weightValue;
    private TextView error;
    private Button continueButton;
    /**
     * Limits the explanation dialog to one showing per activity instance. It is not saved across
     * recreation, so a new instance can show it again.
     */
    private boolean dialogShown;

    public static Intent createIntent(Context context) {
        return new Intent(context, UserAdditionalInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity_additional_info);
        content = findViewById(R.id.additional_info_content);
        progress = findViewById(R.id.additional_info_progress);
        height = findViewById(R.id.additional_info_height);
        weight = findViewById(R.id.additional_info_weight);
        heightValue = findViewById(R.id.additional_info_height_value);
        weightValue = findViewById(R.id.additional_info_weight_value);
        error = findViewById(R.id.additional_info_error);
        continueButton = findViewById(R.id.additional_info_continue);

        // The sliders start at the session's height and weight until the user moved them.
        UserSession user = UserSession.getInstance();
        // A zero progress counts as never set. For example, a stored height of 1.80 m becomes 180
        // cm, giving progress (180 - 100) / 120 = 0.667.
        if (user.sliderOneProgress.get() == 0f) {
            user.sliderOneProgress.set(toProgress(user.height.get() * 100f, MIN_HEIGHT_CM, MAX_HEIGHT_CM));
        }
        if (user.sliderTwoProgress.get() == 0f) {
            user.sliderTwoProgress.set(toProgress(user.weight.get(), MIN_WEIGHT_KG, MAX_WEIGHT_KG));
        }
        // The bars are positioned before the listeners are attached, so these setProgress calls do
        // not reach the presenter.
        showHeight(user.sliderOneProgress.get());
        showWeight(user.sliderTwoProgress.get());

        presenter = new UserAdditionalInfoPresenter(new AdditionalInfoNavigator(this),
                getIntent().getBooleanExtra(EXTRA_MANDATORY, false));

        height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    // Only moves made by the user are forwarded, as a fraction of the bar's max.
                    // Moves made from code, as in showHeight, report fromUser as false.
                    presenter.onProgressChanged(value / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        weight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    presenter.onSliderMoved(value / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final position on release is reported separately from the moves before it.
                presenter.onSliderReleased(seekBar.getProgress() / (float) seekBar.getMax());
            }
        });
        continueButton.setOnClickListener(v -> {
            // Writes the values to the session before the result is set and the screen closes.
            saveValues();
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.additional_info_skip).setOnClickListener(v -> {
            // Skip goes to the presenter and still ends with RESULT_OK, so the caller continues in
            // the same way as after Continue.
            presenter.onSkip();
            setResult(RESULT_OK);
            finish();
        });

        presenter.onViewAttached(this);
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        presenter.onViewDetached();
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * The slider values become the profile's height (in metres) and weight (in kilograms).
     */
    private void saveValues() {
        UserSession user = UserSession.getInstance();
        // Progress 0.667 gives round(100 + 0.667 * 120) = 180 cm, stored as 1.8 m. Rounding before
        // the division keeps heights in whole centimetres.
        user.height.set(toValue(height.getProgress() / (float) height.getMax(), MIN_HEIGHT_CM, MAX_HEIGHT_CM) / 100f);
        user.heightIsDefault.set(false);
        // Weight is saved in whole kilograms, since toValue rounds.
        user.weight.set(toValue(weight.getProgress() / (float) weight.getMax(), MIN_WEIGHT_KG, MAX_WEIGHT_KG));
        user.weightIsDefault.set(false);
    }

    /**
     * Clamps progress to the range 0 to 1, then rounds to a whole unit. For example, weight
     * progress 0.5 gives 30 + 0.5 * 170 = 115 kg.
     */
    static float toValue(float progress, float min, float max) {
        return Math.round(min + Math.max(0f, Math.min(1f, progress)) * (max - min));
    }

    /**
     * The inverse of toValue, without rounding. Out-of-range values clamp, so 250 cm gives 1; a
     * value at or below the minimum gives 0, which onCreate reads as not set.
     */
    static float toProgress(float value, float min, float max) {
        return Math.max(0f, Math.min(1f, (value - min) / (max - min)));
    }

    private void showHeight(float progress) {
        // The bar works in ints up to its max, so the fraction is scaled and rounded.
        height.setProgress(Math.round(progress * height.getMax()));
        heightValue.setText(getString(R.string.additional_info_height, (int) toValue(progress, MIN_HEIGHT_CM, MAX_HEIGHT_CM)));
    }

    private void showWeight(float progress) {
        weight.setProgress(Math.round(progress * weight.getMax()));
        weightValue.setText(getString(R.string.additional_info_weight, (int) toValue(progress, MIN_WEIGHT_KG, MAX_WEIGHT_KG)));
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    /**
     * Both animation calls move the height bar and its label.
     */
    @Override
    public void animateIn(float value, boolean isStartValue) {
        showHeight(value);
    }

    @Override
    public void animateOut(float value, boolean isEndValue) {
        showHeight(value);
    }

    @Override
    public void setProgress(float value, boolean setValue) {
        // Changes only the weight label; the bar keeps its position.
        weightValue.setText(getString(R.string.additional_info_weight, (int) toValue(value, MIN_WEIGHT_KG, MAX_WEIGHT_KG)));
    }

    @Override
    public void setSlider(float value, boolean setValue) {
        showWeight(value);
    }

    @Override
    public void setLoading(boolean isLoading) {
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContent() {
        content.setVisibility(View.VISIBLE);
        // Continue becomes usable once the content is visible.
        continueButton.setEnabled(true);
    }

    @Override
    public void showError(String message) {
        error.setText(message);
        // A null or empty message hides the error line instead of showing it blank.
        error.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing to hide without a focused view, whose window token the call needs.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Why the app asks: shown once while the screen is open.
     */
    @Override
    public void showDialog() {
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.additional_info_title)
                .setMessage(R.string.additional_info_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
