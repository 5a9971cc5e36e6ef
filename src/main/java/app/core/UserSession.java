package app.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The logged-in user, kept in the default shared preferences (Preference2, so Preference2.init must
 * have run). A user id of -1 means nobody is logged in.
 *
 * Profile values edited in the app mark the session as having unsaved changes until commit(),
 * persist() or markSynced(); values taken from the server (updateFrom) do not.
 */
public class UserSession {

    public static final long NO_USER = -1L;

    /** Login type codes, as DeviceAccount.Builder.setLoginType reads them. */
    public static final int LOGIN_TYPE_EMAIL = 1;
    public static final int LOGIN_TYPE_FACEBOOK = 2;
    public static final int LOGIN_TYPE_GOOGLE_PLUS = 3;
    public static final int LOGIN_TYPE_DOCOMO = 5;
    public static final int LOGIN_TYPE_GOOGLE = 6;

    /** unitSystem: 1 is metric, 2 is imperial. */
    public static final int UNIT_SYSTEM_METRIC = 1;
    public static final int UNIT_SYSTEM_IMPERIAL = 2;

    /** Login state changes, as observeLoginState() emits them. */
    public static final int LOGIN_STATE_LOGGED_IN = 0;
    public static final int LOGIN_STATE_UPDATED = 1;
    public static final int LOGIN_STATE_LOGGED_OUT = 2;
    public static final int LOGIN_STATE_INVALIDATED = 3;
    public static final int LOGIN_STATE_REGISTERED = 4;

    private static final java.util.Set<String> EEA_COUNTRIES = new java.util.HashSet<>(java.util.Arrays.asList(
            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT",
            "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"));

    private static volatile UserSession instance;

    /**
     * A stored user value. get/set come from Preference2; the rest are the forms the callers use.
     */
    public static class Property<T> extends Preference2<T> {

        private final UserSession owner;
        private final boolean profileValue;
        private boolean changedSinceClear;
        private BehaviorSubject<T> subject;

        Property(UserSession owner, Class<T> type, String key, T defaultValue, StringConverter<T> converter, boolean profileValue) {
            super(type, key, defaultValue, converter);
            this.owner = owner;
            this.profileValue = profileValue;
            owner.settings.add(this);
        }

        @Override
        public void doSetValue(T value, Collection<Object> updateSource) {
            T before = get();
            super.doSetValue(value, updateSource);
            T after = get();
            boolean differs = before == null ? after != null : !before.equals(after);
            if (differs && !owner.fromSource) {
                changedSinceClear = true;
                if (profileValue) {
                    owner.unsavedChanges.set(true);
                }
            }
            synchronized (this) {
                if (subject != null && after != null) {
                    subject.onNext(after);
                }
            }
        }

        public T getValue() {
            return get();
        }

        public void setValue(T value) {
            set(value);
        }

        /**
         * @param fromSource true for a value taken from the server, which is no local edit and
         *                   so leaves the unsaved changes alone
         */
        public void setValue(T value, boolean fromSource) {
            boolean wasFromSource = owner.fromSource;
            owner.fromSource = wasFromSource || fromSource;
            try {
                set(value);
            } finally {
                owner.fromSource = wasFromSource;
            }
        }

        /**
         * Sets the value only when it differs from the current one.
         *
         * @return true when the value changed
         */
        public boolean update(T value) {
            T current = get();
            if (current == null ? value == null : current.equals(value)) {
                return false;
            }
            set(value);
            return true;
        }

        /** Emits the current value, then each new one. */
        public synchronized Observable<T> observe() {
            if (subject == null) {
                subject = BehaviorSubject.createDefault(get());
            }
            return subject.hide().distinctUntilChanged();
        }

        /** True when set() changed the value since the last clearChanged(). */
        public boolean isChanged() {
            return changedSinceClear;
        }

        public void clearChanged() {
            changedSinceClear = false;
        }

        void emitCurrent() {
            synchronized (this) {
                if (subject != null && get() != null) {
                    subject.onNext(get());
                }
            }
        }
    }

    /** Stores a Calendar as its milliseconds; an unreadable value gives the default birthday. */
    static final StringConverter<Calendar> CALENDAR_CONVERTER = new StringConverter<Calendar>() {
        @Override
        public String serialize(Calendar calendar) {
            return calendar == null ? null : Long.toString(calendar.getTimeInMillis());
        }

        @Override
        public Calendar deserialize(String stored) {
            Calendar calendar = defaultBirthday();
            if (stored != null) {
                try {
                    calendar.setTimeInMillis(Long.parseLong(stored));
                } catch (NumberFormatException e) {
                    // not stored yet: keep the default
                }
            }
            return calendar;
        }
    };

    private final List<Property<?>> settings = new ArrayList<>();
    private boolean fromSource;

    final Property<Boolean> unsavedChanges = setting(Boolean.class, "user_unsavedChanges", false);

    public final Property<Long> userId = setting(Long.class, "user_id", NO_USER);
    public final Property<String> uidt = setting(String.class, "user_uidt", "");
    public final Property<Integer> loginType = setting(Integer.class, "user_loginType", 0);
    public final Property<Boolean> ssoUser = setting(Boolean.class, "user_ssoUser", false);
    public final Property<Boolean> newUser = setting(Boolean.class, "user_newUser", false);
    public final Property<Long> createdAt = setting(Long.class, "user_createdAt", 0L);
    public final Property<Long> lastUpdate = setting(Long.class, "user_lastUpdate", 0L);
    public final Property<Long> lastFullSyncTime = setting(Long.class, "user_lastFullSyncTime", 0L);
    public final Property<Boolean> syncReset = setting(Boolean.class, "user_syncReset", false);
    /** Syncs finished for this user. */
    public final Property<Integer> sessionCount = setting(Integer.class, "user_sessionCount", 0);

    public final Property<String> email = profile(String.class, "user_email", "");
    public final Property<Boolean> emailConfirmed = setting(Boolean.class, "user_emailConfirmed", false);
    public final Property<Boolean> emailValid = setting(Boolean.class, "user_emailValid", true);
    public final Property<String> firstName = profile(String.class, "user_firstName", "");
    public final Property<String> lastName = profile(String.class, "user_lastName", "");
    public final Property<String> gender = profile(String.class, "user_gender", "m");
    public final Property<Calendar> birthday = new Property<>(this, Calendar.class, "user_birthday", defaultBirthday(), CALENDAR_CONVERTER, true);
    public final Property<Float> height = profile(Float.class, "user_height", 1.80f);
    public final Property<Boolean> heightIsDefault = profile(Boolean.class, "user_heightIsDefault", true);
    public final Property<Float> weight = profile(Float.class, "user_weight", 80.0f);
    public final Property<Boolean> weightIsDefault = profile(Boolean.class, "user_weightIsDefault", true);
    public final Property<Float> fatRatio = profile(Float.class, "user_fatRatio", 0.0f);
    public final Property<Float> targetBmi = setting(Float.class, "user_targetBmi", -1.0f);
    public final Property<Integer> activityLevel = profile(Integer.class, "user_activityLevel", 0);
    public final Property<Boolean> activityLevelIsDefault = profile(Boolean.class, "user_activityLevelIsDefault", true);
    public final Property<String> countryCode = profile(String.class, "user_countryCode", "");
    public final Property<String> avatarUrl = profile(String.class, "user_avatarUrl", "");
    public final Property<Long> avatarTimestamp = setting(Long.class, "user_avatarTimestamp", 0L);
    public final Property<String> membershipStatus = setting(String.class, "user_membershipStatus", "");
    public final Property<Boolean> agbAccepted = profile(Boolean.class, "user_agbAccepted", false);

    public final Property<Integer> unitSystem = profile(Integer.class, "user_unitSystem", UNIT_SYSTEM_METRIC);
    public final Property<Integer> unitSystemTemperature = profile(Integer.class, "user_unitSystemTemperature", 0);
    public final Property<Integer> weightUnit = profile(Integer.class, "user_weightUnit", 0);
    public final Property<Integer> heightUnit = profile(Integer.class, "user_heightUnit", 0);

    public final Property<Boolean> isGoldUser = setting(Boolean.class, "user_isGoldUser", false);
    public final Property<Integer> premiumStatus = setting(Integer.class, "user_premiumStatus", 0);
    public final Property<Long> goldSince = setting(Long.class, "user_goldSince", 0L);
    public final Property<Long> premiumValidFrom = setting(Long.class, "user_premiumValidFrom", 0L);
    public final Property<Long> premiumValidTo = setting(Long.class, "user_premiumValidTo", 0L);
    public final Property<String> subscriptionType = setting(String.class, "user_subscriptionType", "");

    /** True when the user shows in the leaderboard (privacy category "all"). */
    public final Property<Boolean> leaderboardPrivacy = setting(Boolean.class, "user_leaderboardPrivacy", false);
    /** Server id of the leaderboard privacy setting. */
    public final Property<String> privacyId = setting(String.class, "user_privacyId", "");
    public final Property<Boolean> joined = setting(Boolean.class, "user_joined", false);
    public final Property<Boolean> googleFitBusy = setting(Boolean.class, "user_googleFitBusy", false);
    public final Property<Boolean> myFitnessPalConnected = setting(Boolean.class, "user_myFitnessPalConnected", false);
    public final Property<Boolean> garminConnected = setting(Boolean.class, "user_garminConnected", false);

    public final Property<String> docomoId = setting(String.class, "user_docomoId", "");
    public final Property<String> docomoAccountName = setting(String.class, "user_docomoAccountName", "");
    public final Property<String> docomoEmail = setting(String.class, "user_docomoEmail", "");
    public final Property<Boolean> docomoConnected = setting(Boolean.class, "user_docomoConnected", false);
    public final Property<Integer> docomoContractStatus = setting(Integer.class, "user_docomoContractStatus", -1);
    public final Property<Boolean> loginCompleted = setting(Boolean.class, "user_loginCompleted", false);

    /*
     * State of the additional info screen (height and weight sliders) during registration, kept
     * here so that it survives the screen being recreated.
     */
    public final Property<Float> sliderOneProgress = setting(Float.class, "additionalInfo_sliderOneProgress", 0.0f);
    public final Property<Boolean> sliderOneTouched = setting(Boolean.class, "additionalInfo_sliderOneTouched", false);
    public final Property<Float> sliderTwoProgress = setting(Float.class, "additionalInfo_sliderTwoProgress", 0.0f);
    public final Property<Boolean> sliderTwoTouched = setting(Boolean.class, "additionalInfo_sliderTwoTouched", false);
    public final ErrorMessage errorMessage = new ErrorMessage();

    /* The profile values that each settings screen edits. */
    public final SettingGroup heightSetting = new SettingGroup(height, heightIsDefault);
    public final SettingGroup birthdaySetting = new SettingGroup(birthday);
    public final SettingGroup genderSetting = new SettingGroup(gender);
    public final SettingGroup nameSetting = new SettingGroup(firstName, lastName);
    public final SettingGroup emailSetting = new SettingGroup(email);
    public final SettingGroup avatarSetting = new SettingGroup(avatarUrl, avatarTimestamp);
    public final SettingGroup unitSetting = new SettingGroup(unitSystem, unitSystemTemperature, weightUnit, heightUnit);

    private final PublishSubject<MeResponse> meResponses = PublishSubject.create();
    private final PublishSubject<Integer> loginStates = PublishSubject.create();
    /** The user that observers of the login state last heard of. */
    private long announcedUserId = NO_USER;
    private int step;
    private int firstStep;

    /** Profile values edited together on one settings screen. */
    public static class SettingGroup {
        private final Property<?>[] members;

        SettingGroup(Property<?>... members) {
            this.members = members;
        }

        /** Writes the edited values to storage. */
        public void save() {
            for (Property<?> member : members) {
                store(member);
            }
        }

        private static <T> void store(Property<T> member) {
            member.setValue(member.get(), true);
        }
    }

    /** An error text to show; valid while there is none. */
    public static class ErrorMessage {
        private String message;

        public String get() {
            return message;
        }

        public void set(String message) {
            this.message = message;
        }

        public boolean isValid() {
            return TextUtils.isEmpty(message);
        }
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public static UserSession get() {
        return getInstance();
    }

    protected UserSession() {
        announcedUserId = userId.get();
    }

    private <T> Property<T> setting(Class<T> type, String key, T defaultValue) {
        return new Property<>(this, type, key, defaultValue, null, false);
    }

    private <T> Property<T> profile(Class<T> type, String key, T defaultValue) {
        return new Property<>(this, type, key, defaultValue, null, true);
    }

    static Calendar defaultBirthday() {
        GregorianCalendar calendar = new GregorianCalendar(1985, Calendar.JANUARY, 1);
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isSecondStep() {
        return step == 2;
    }

    public void setFirstStep(int firstStep) {
        this.firstStep = firstStep;
    }

    public boolean isFirstStep() {
        return firstStep == 1;
    }

    public boolean isLoggedIn() {
        Long id = userId.get();
        return id != null && id != NO_USER;
    }

    /** Women get the alternative avatar placeholder. */
    public boolean useAlternativeAvatar() {
        return !isMale();
    }

    public boolean isChinese() {
        return "CN".equalsIgnoreCase(countryCode.get());
    }

    /** Each user answer from the server (updateFromResponse). */
    public Observable<MeResponse> observeMe() {
        return meResponses.hide();
    }

    /** The number of finished syncs, then each new count. */
    public Observable<Integer> observeCount() {
        return sessionCount.observe();
    }

    /**
     * Login state changes: LOGIN_STATE_LOGGED_IN, _REGISTERED (a new user signed in), _UPDATED
     * (the user's data was stored again), _LOGGED_OUT, _INVALIDATED (the server ended the session).
     */
    public Observable<Integer> observeLoginState() {
        return loginStates.hide();
    }

    /** First and last name, e.g. "Anna Berg"; either may be missing. */
    public String getDisplayName() {
        String first = firstName.get() != null ? firstName.get().trim() : "";
        String last = lastName.get() != null ? lastName.get().trim() : "";
        return (first + " " + last).trim();
    }

    /** Logged in through the device's single sign-on account. */
    public boolean isSsoUser() {
        return isLoggedIn() && ssoUser.get();
    }

    public boolean isMetric() {
        return unitSystem.get() != UNIT_SYSTEM_IMPERIAL;
    }

    public boolean isMale() {
        return "m".equalsIgnoreCase(gender.get());
    }

    /** Age in full years on today's date. */
    public int getAge() {
        Calendar birth = birthday.get();
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * The youngest age a user may have: 16 in the countries of the European Economic Area (digital
     * consent age), 13 elsewhere.
     */
    public int getMinDate() {
        String country = countryCode.get();
        return country != null && EEA_COUNTRIES.contains(country.toUpperCase(java.util.Locale.US)) ? 16 : 13;
    }

    /** A Facebook session is open on this device. */
    public boolean isFacebookConnected(Context context) {
        return FacebookAppHolder.getFacebookApp(context).hasValidSession(context);
    }

    /** The user signed in with Google. */
    public boolean isGoogleConnected() {
        int type = loginType.get();
        return type == LOGIN_TYPE_GOOGLE_PLUS || type == LOGIN_TYPE_GOOGLE;
    }

    /** A Twitter account is signed in for sharing. */
    public boolean isTwitterConnected(Context context) {
        return TwitterAppHolder.getTwitterApp(context).isLoggedIn();
    }

    /** The user signed in with Facebook, so logging out ends the Facebook session too. */
    public boolean needsFacebookLogout(Context context) {
        return loginType.get() == LOGIN_TYPE_FACEBOOK || isFacebookConnected(context);
    }

    public String getAccessToken(Context context) {
        return LoginProviders.getAccessToken();
    }

    public String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public LoginProviders.LoginProvider getDocomoProvider() {
        return LoginProviders.LoginProvider.Docomo;
    }

    /** Contract status 1 is the paid contract, 0 the free one. */
    public boolean isContractPaid() {
        return docomoContractStatus.get() == 1;
    }

    public Integer getTemperatureUnit() {
        return unitSystemTemperature.get();
    }

    public Integer getWeightUnit() {
        return weightUnit.get();
    }

    public long getLastFullSyncTime() {
        return lastFullSyncTime.get();
    }

    public void setLastFullSyncTime(long time) {
        lastFullSyncTime.set(time);
    }

    public int getSessionCount() {
        return sessionCount.get();
    }

    /** A sync finished. */
    public void countSession() {
        sessionCount.set(sessionCount.get() + 1);
    }

    public void setSyncReset(boolean reset) {
        syncReset.set(reset);
    }

    /** Profile values were edited here and not yet uploaded. */
    public boolean hasUnsavedChanges() {
        return unsavedChanges.get();
    }

    public boolean canUpload() {
        return isLoggedIn() && hasUnsavedChanges();
    }

    public void markSynced() {
        unsavedChanges.set(false);
    }

    /** The server accepted the uploaded values. */
    public void commit() {
        markSynced();
        lastUpdate.set(System.currentTimeMillis());
    }

    /** The session now holds what the server holds. */
    public void persist() {
        commit();
        if (!isLoggedIn()) {
            return;
        }
        long id = userId.get();
        if (id != announcedUserId) {
            announcedUserId = id;
            loginStates.onNext(newUser.get() ? LOGIN_STATE_REGISTERED : LOGIN_STATE_LOGGED_IN);
        } else {
            loginStates.onNext(LOGIN_STATE_UPDATED);
        }
    }

    /** Takes the server's user values without counting them as local edits. */
    public void updateFrom(UserData data) {
        if (data == null) {
            return;
        }
        fromSource = true;
        try {
            if (data.getId() != null) {
                userId.set(data.getId().longValue());
            }
            setIfPresent(uidt, data.getUidt());
            setIfPresent(email, data.getEmail());
            setIfPresent(firstName, data.getFirstName());
            setIfPresent(lastName, data.getLastName());
            setIfPresent(gender, data.getGender());
            if (data.getBirthday() != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(data.getBirthday());
                birthday.set(calendar);
            }
            setIfPresent(countryCode, data.getCountryCode());
            setIfPresent(avatarUrl, data.getAvatarUrl());
            setIfPresent(height, data.getHeight());
            setIfPresent(heightIsDefault, data.getIsDefaultHeight());
            setIfPresent(weight, data.getWeight());
            setIfPresent(weightIsDefault, data.getIsDefaultWeight());
            setIfPresent(fatRatio, data.getFatRatio());
            setIfPresent(activityLevel, data.getActivityLevel());
            setIfPresent(activityLevelIsDefault, data.getIsDefaultActivityLevel());
            if (data.getUnit() != null) {
                unitSystem.set(data.getUnit() == 0 ? UNIT_SYSTEM_METRIC : UNIT_SYSTEM_IMPERIAL);
            }
            setIfPresent(weightUnit, data.getWeightUnit());
            setIfPresent(unitSystemTemperature, data.getTemperatureUnit());
            setIfPresent(agbAccepted, data.getAgbAccepted());
            setIfPresent(membershipStatus, data.getMembershipStatus());
            setIfPresent(createdAt, data.getCreatedAtMillis());
            setIfPresent(emailConfirmed, data.getIsEmailConfirmed());
            setIfPresent(emailValid, data.getEmailValid());
            setIfPresent(docomoId, data.getDocomoUserId());
            setIfPresent(docomoContractStatus, data.getDocomoContractStatus());
        } finally {
            fromSource = false;
        }
    }

    public void updateFromResponse(MeResponse response) {
        if (response != null && response.getUserInfo() != null) {
            updateFrom(response.getUserInfo().getUserData());
        }
        lastUpdate.set(System.currentTimeMillis());
        if (response != null) {
            meResponses.onNext(response);
        }
    }

    private static <T> void setIfPresent(Property<T> setting, T value) {
        if (value != null) {
            setting.set(value);
        }
    }

    /** The server no longer accepts the session: the access token is dropped. */
    public void invalidate() {
        LoginProviders.setAccessToken(null);
        loginStates.onNext(LOGIN_STATE_INVALIDATED);
    }

    /** Re-reads every value from storage and tells observers. */
    public void reload() {
        fromSource = true;
        try {
            for (Property<?> setting : settings) {
                Preference2.refreshFromPreferences(setting.getKey());
                setting.emitCurrent();
            }
        } finally {
            fromSource = false;
        }
    }

    /** Removes every stored user value. */
    public void clearSession() {
        for (Property<?> setting : settings) {
            setting.clear();
            setting.clearChanged();
        }
        announceLogout();
    }

    private void announceLogout() {
        if (announcedUserId != NO_USER) {
            announcedUserId = NO_USER;
            loginStates.onNext(LOGIN_STATE_LOGGED_OUT);
        }
    }

    /** Back to the defaults (no user), observers are told. */
    public void reset() {
        fromSource = true;
        try {
            for (Property<?> setting : settings) {
                setting.resetToDefault();
                setting.emitCurrent();
            }
        } finally {
            fromSource = false;
        }
        announceLogout();
    }
}
