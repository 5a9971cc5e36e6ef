package app.core;

import android.text.TextUtils;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.Calendar;

/**
 * App-wide switches that are not part of the user's profile (UserSession holds that), kept in
 * the default shared preferences, plus the start and number of the current app session. Keys
 * keep their stored spelling.
 */
public class AppConfig {

    private static AppConfig instance;

    /** The share sheet's floating button is hidden while sharing is off. */
    public final Preference2<Boolean> sharingDisabled = new Preference2<>(Boolean.class, "AppConfigSharingDisabled", false);
    /** Facebook friends and sharing are left out while this is set. */
    public final Preference2<Boolean> facebookDisabled = new Preference2<>(Boolean.class, "AppConfigFacebookDisabled", false);
    /** The build for the Chinese market: WeChat comes first among the share targets. */
    public final Preference2<Boolean> chinaBuild = new Preference2<>(Boolean.class, "AppConfigChinaBuild", false);
    public final Preference2<Boolean> dialogCancelable = new Preference2<>(Boolean.class, "AppConfigDialogCancelable", true);
    /** Put in front of shared texts instead of capitalising them; empty for none. */
    public final Preference2<String> namePrefix = new Preference2<>(String.class, "AppConfigNamePrefix", "");
    /** Daily hydration goal in millilitres. */
    public final Preference2<Integer> hydrationGoal = new Preference2<>(Integer.class, "AppConfigHydrationGoal", 2000);

    /** When this app session (the process) started. */
    public final SessionStart sessionStart = new SessionStart();

    public static class SessionStart {

        private final long startedAt = System.currentTimeMillis();

        public Calendar getCalendar() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startedAt);
            return calendar;
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    protected AppConfig() {
    }

    public boolean isSharingDisabled() {
        return sharingDisabled.get();
    }

    public boolean isFacebookDisabled() {
        return facebookDisabled.get();
    }

    public boolean isChinaBuild() {
        return chinaBuild.get();
    }

    /** WeChat sharing belongs to the Chinese build. */
    public boolean isWeChatSharingEnabled() {
        return isChinaBuild();
    }

    public boolean isDialogCancelable() {
        return dialogCancelable.get();
    }

    public boolean hasNamePrefix() {
        return !TextUtils.isEmpty(namePrefix.get());
    }

    public int getHydrationGoal() {
        return hydrationGoal.get();
    }

    /** No network can carry data right now. */
    public boolean isOffline() {
        return !ConnectivityHelper.isOnline(DradatroBaseApplication.getInstance());
    }

    /** The number of this app session: the app starts counted so far. */
    public int getSessionId() {
        return InstanceHolder.getInstance().appStartCount.get();
    }

    /**
     * A login finished elsewhere (single sign-on): the user values it stored are read again, so
     * that observers see the new user.
     */
    public void onUserLoggedIn() {
        UserSession.getInstance().reload();
    }
}
