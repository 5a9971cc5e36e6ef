/*
 * Hosts the settings screens in one content container. onCreate shows the fragment class named by
 * the showFragment extra, or PhoneEntryPreferenceFragment when that fails, and preference taps
 * push more fragments or start intents through onPreferenceStartFragment. On pause, edits held in
 * the shared UserSession are saved and uploaded to the user account, and a changed leaderboard
 * privacy value is pushed on its own. Back handling collapses the whole back stack when a
 * NoActivePlanSettingsFragment is on top.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dradatro.android.me.modules.settings.PhoneEntryPreferenceFragment;
import com.dradatro.android.me.modules.settings.plan.view.NoActivePlanSettingsFragment;
import com.dradatro.android.user.UserHelper;

import java.util.List;

public class MainActivity extends HomeAsUpActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
{

    /**
     * Round-tripped through the saved instance state under the key isSettingsRoot.
     */
    private boolean isSettingsRoot = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(com.dradatro.android.me.lite.R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(com.pushwoosh.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.dradatro.android.me.lite.R.color.accent));
        toolbar.getBackground().setAlpha(0xFF);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TrackingReporterProvider.getTrackingReporter().trackScreen(this, "settings");

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would put a second copy in the container.
        if (savedInstanceState == null)
        {
            Fragment content = null;
            if (getIntent().hasExtra("showFragment"))
            {
                String fragmentStr = getIntent().getStringExtra("showFragment");
                content = createFragment(fragmentStr);
            }
            // Falls back when the extra is absent or createFragment returned null because the
            // class was missing, could not be instantiated or is not a Fragment.
            if (content == null)
            {
                content = new PhoneEntryPreferenceFragment();
            }
            getSupportFragmentManager().beginTransaction().add(com.dradatro.android.me.lite.R.id.activity_settings_content, content, "f").commit();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        UserSession session = UserSession.getInstance();

        if (session.isLoggedIn())
        {
            // Privacy goes out on its own call and its changed flag is cleared at once, whether or
            // not the profile upload below runs or succeeds.
            if (session.leaderboardPrivacy.isChanged())
            {
                MeUtils.updateLeaderboardPrivacy(session.leaderboardPrivacy.get());
                session.leaderboardPrivacy.clearChanged();
            }
            if (session.hasUnsavedChanges())
            {
                // The session is marked synced only once the upload succeeds, so a failed upload
                // is retried on a later pause.
                session.heightSetting.save();
                session.birthdaySetting.save();
                session.genderSetting.save();
                session.nameSetting.save();
                session.emailSetting.save();
                session.avatarSetting.save();
                session.unitSetting.save();
                // Runs after all seven saves and before the upload callback is built from the
                // session.
                UserSession.getInstance().reload();
                LoginProviders.updateUser(UserHelper.createUserUploadCallback(session), new LoginResultListener()
                {
                    @Override
                    public void onSuccess(int userId, Object response)
                    {
                        UserSession.getInstance().markSynced();
                        Logger.info("StepTracker", "SettingsActivity::onPause, userUpdate onSuccess!");
                    }

                    @Override
                    public void onError(int httpError, Exception ex, String error)
                    {
                        LegacyLogger.error("StepTracker", "SettingsActivity::onPause, userUpdate error!", ex);
                    }
                });
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragmentCompat, Preference preference)
    {
        // A preference naming a fragment class takes precedence over one carrying an intent; the
        // class is built through its no-arg constructor and replaces the content, with the change
        // recorded on the back stack under the name child.
        if (!TextUtils.isEmpty(preference.getFragment()))
        {
            try
            {
                Fragment fragment = (Fragment) Class.forName(preference.getFragment()).newInstance();
                getSupportFragmentManager().beginTransaction().addToBackStack("child").replace(com.dradatro.android.me.lite.R.id.activity_settings_content, fragment, "f").commit();
            } catch (Exception e)
            {
                Logger.error("MeSettingsActivity", "onPreferenceStartFragment", e);
            }

            // Returns true even when instantiation failed, so the framework treats the click as
            // handled and nothing else opens.
            return true;
        }
        if (preference.getIntent() != null)
        {
            startActivity(preference.getIntent());
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        // The last fragment in the manager's list is treated as the one on top.
        final Fragment fragment = fragments.get(fragments.size() - 1);

        if (fragment instanceof NoActivePlanSettingsFragment)
        {
            // Clear everything back to the settings fragment
            final FragmentManager.BackStackEntry backStackEntry = supportFragmentManager.getBackStackEntryAt(0);
            // Each entry pushed by onPreferenceStartFragment is named child, and inclusive popping
            // by that name removes the run of matching entries; for example, with three child
            // entries all three are popped.
            supportFragmentManager.popBackStackImmediate(backStackEntry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The leaderboard privacy setting is fetched again only for request code 23 and only while
        // online.
        if (requestCode == 23
                && ConnectivityHelper.isOnline(this))
        {
            PrivacySettingsLoader.fetchLeaderboardPrivacySetting();
        }

        // Every result is also handed to the app object from FacebookAppHolder, whatever its
        // request code.
        FacebookAppHolder.getFacebookApp(this).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSettingsRoot", isSettingsRoot);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        isSettingsRoot = savedInstanceState.getBoolean("isSettingsRoot");
    }

    private Fragment createFragment(String name)
    {
        try
        {
            // Loads the class without initializing it and checks it is a Fragment subtype first,
            // so a non-fragment name yields null instead of a ClassCastException.
            Class<?> fragmentClass = Class.forName(name, false, getClassLoader());
            if (Fragment.class.isAssignableFrom(fragmentClass))
            {
                return (Fragment) fragmentClass.newInstance();
            }
        } catch (Exception e)
        {
            // Any failure, such as an unknown class or no accessible no-arg constructor, is logged
            // and ends in null.
            Logger.error("MeSettingsActivity", "createFragment", e);
        }

        return null;
    }


}
