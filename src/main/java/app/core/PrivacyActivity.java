/*
 * Builds its screen in code, with no layout file: a vertical LinearLayout inside a ScrollView. For
 * each feature, addSetting adds a disabled switch and asks the backend for that feature's setting.
 * When the reply arrives, the switch shows whether the category is ALL, becomes enabled and gets
 * its listener. After that, each change goes to save, which disables the switch and sends ALL or
 * NOBODY. A failed save goes through revert. Both requests run with Retrofit's enqueue, and their
 * callbacks act on the switches they captured.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.privacy.PrivacyFilter;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the privacy settings named in the "privacyFilter" extra, one switch each, as the backend
 * stores them, and saves a changed switch at once. The result is RESULT_OK once a setting was
 * saved, so the caller can reload what depends on it.
 */
public class PrivacyActivity extends HomeAsUpActivity {

    /**
     * The key of a String array extra; each element is a privacy feature name.
     */
    public static final String EXTRA_PRIVACY_FILTER = "privacyFilter";

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_settings_title);
        ScrollView scrollView = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32 px on every side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        scrollView.addView(list);
        setContentView(scrollView);

        // A missing extra leaves the list empty. A duplicate name adds a second, independent
        // switch for the same feature.
        String[] features = getIntent().getStringArrayExtra(EXTRA_PRIVACY_FILTER);
        if (features != null) {
            for (String feature : features) {
                addSetting(feature);
            }
        }
    }

    @Override
    protected boolean shouldShowHomeAsUp() {
        return true;
    }

    private void addSetting(final String feature) {
        final SwitchCompat toggle = new SwitchCompat(this);
        toggle.setText(getLabel(feature));
        // Disabled until the stored value is known.
        toggle.setEnabled(false);
        list.addView(toggle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        PrivacyFilter filter = new PrivacyFilter();
        filter.setPrivacyFeatureName(feature);
        // The user id is sent as text, and the filter map limits the request to this one feature.
        UserEndpointWrapper.getInstance().getPrivacySettingsIndexV2(String.valueOf(MeUtils.getUserId()), filter.toMap())
                .enqueue(new Callback<PrivacyStructure>() {
                    @Override
                    public void onResponse(@NonNull Call<PrivacyStructure> call, @NonNull Response<PrivacyStructure> response) {
                        PrivacySettingsAttributes attributes = readAttributes(response);
                        if (attributes == null) {
                            showMessage(R.string.privacy_settings_load_failed);
                            return;
                        }
                        // Only ALL counts as on. Any other category, including null, shows the
                        // switch off.
                        toggle.setChecked(attributes.getPrivacyCategory() == PrivacySettingsAttributes.PrivacyCategory.ALL);
                        toggle.setEnabled(true);
                        // The listener is attached only after setChecked, so showing the loaded
                        // value does not trigger a save.
                        listen(toggle, feature);
                    }

                    @Override
                    public void onFailure(@NonNull Call<PrivacyStructure> call, @NonNull Throwable t) {
                        // After a failed load the switch stays disabled, so it cannot be changed.
                        showMessage(R.string.privacy_settings_load_failed);
                    }
                });
    }

    private void save(final SwitchCompat toggle, final String feature, final boolean shared) {
        // On maps to ALL and off maps to NOBODY; the request carries a single resource.
        Resource<PrivacySettingsAttributes> setting = MeUtils.createPrivacySettingResource(shared
                ? PrivacySettingsAttributes.PrivacyCategory.ALL
                : PrivacySettingsAttributes.PrivacyCategory.NOBODY);
        List<Resource<PrivacySettingsAttributes>> data = new LinkedList<>();
        data.add(setting);
        PrivacyStructure body = new PrivacyStructure(false);
        body.setData(data);
        // The switch stays disabled while the change is on its way.
        toggle.setEnabled(false);
        UserEndpointWrapper.getInstance().setPrivacyV2(String.valueOf(MeUtils.getUserId()), feature, body)
                .enqueue(new Callback<PrivacyStructure>() {
                    @Override
                    public void onResponse(@NonNull Call<PrivacyStructure> call, @NonNull Response<PrivacyStructure> response) {
                        if (response.isSuccessful()) {
                            // RESULT_OK stays set even if a later save fails.
                            setResult(RESULT_OK);
                            toggle.setEnabled(true);
                        } else {
                            // A reply that is not successful is handled the same way as a network
                            // failure.
                            revert(toggle, feature, shared);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PrivacyStructure> call, @NonNull Throwable t) {
                        revert(toggle, feature, shared);
                    }
                });
    }

    // Saves each later change of the switch
    private void listen(final SwitchCompat toggle, final String feature) {
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                save(toggle, feature, isChecked);
            }
        });
    }

    // Puts the switch back to the value the backend still holds
    private void revert(SwitchCompat toggle, String feature, boolean shared) {
        // The listener is removed first so that setChecked does not start another save. Without
        // this, a failing save would trigger itself again.
        toggle.setOnCheckedChangeListener(null);
        // !shared is the value before the user's change; for example, a failed attempt to switch
        // on puts the switch back off.
        toggle.setChecked(!shared);
        toggle.setEnabled(true);
        listen(toggle, feature);
        showMessage(R.string.privacy_settings_save_failed);
    }

    /**
     * Returns null for an unsuccessful reply, a missing body, a null or empty data list, or a null
     * first element. Otherwise it returns the first resource's attributes, which may themselves be
     * null.
     */
    static PrivacySettingsAttributes readAttributes(Response<PrivacyStructure> response) {
        if (!response.isSuccessful() || response.body() == null) {
            return null;
        }
        List<Resource<PrivacySettingsAttributes>> data = response.body().getData();
        if (data == null || data.isEmpty() || data.get(0) == null) {
            return null;
        }
        return data.get(0).getAttributes();
    }

    private String getLabel(String feature) {
        if ("privacy_profile_data".equals(feature)) {
            return getString(R.string.privacy_settings_profile_data);
        } else if ("privacy_leaderboard_me".equals(feature)) {
            return getString(R.string.privacy_settings_leaderboard);
        }
        // Feature names without a label string are shown as the raw name.
        return feature;
    }

    private void showMessage(int messageRes) {
        // No toast is shown once the activity is finishing, since the callbacks can arrive after
        // the user has left.
        if (!isFinishing()) {
            Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
        }
    }
}
