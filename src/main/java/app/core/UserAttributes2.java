/*
 * Builds the analytics attribute map for the current user from UserSession state. The constructor
 * runs buildAttributes, which asks the nested UserAttributeValues helper, through the shared
 * companion instance, for each derived value and then merges in the timezone offset from
 * TimezoneAttributes. Logged-out users get placeholder values rather than missing keys: empty
 * strings, "not_logged_in", the cached gender, one-element lists holding an empty string, or null
 * for the two email flags. withAttributes folds another attribute set into this instance and
 * returns it for chaining.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UserAttributes2 extends AnalyticsAttributes
{
    /**
     * Single shared helper instance; every static accessor in UserAttributeValues takes it as its
     * first argument and calls the matching private method on it.
     */
    public static final UserAttributeValues companion = new UserAttributeValues(null);
    /**
     * Fallback gender for logged-out users; it is private and assigned only here, so it stays
     * "unknown".
     */
    private static String cachedValue = "unknown";

    /**
     * The context must not be null, since buildAttributes checks it before reading any attribute.
     */
    public UserAttributes2(Context applicationContext)
    {
        super(buildAttributes(applicationContext));
    }

    private static Map<String, Object> buildAttributes(Context applicationContext) {
        Preconditions.checkParameterIsNotNull(applicationContext, "applicationContext");
        // A mutable map is needed because the timezone entries are put into it right after. The
        // uidt and name entries come straight from the session without a login check. The two
        // email flags are null when logged out and are not read in that case.
        Map map = MapUtils.mutableMapOf(
                KeyValue.create("uidt", UserSession.get().uidt.get()),
                KeyValue.create("first_name", UserSession.get().firstName.get()),
                KeyValue.create("last_name", UserSession.get().lastName.get()),
                KeyValue.create("gender", UserAttributeValues.genderValue(companion)),
                KeyValue.create("registered_at", UserAttributeValues.registeredAtValue(companion)),
                KeyValue.create("age_group", UserAttributeValues.ageGroupValue(companion)),
                KeyValue.create("account_type", UserAttributeValues.accountTypeValue(companion)),
                KeyValue.create("login_method", UserAttributeValues.loginMethodValue(companion)),
                KeyValue.create("connected_partner_apps", UserAttributeValues.connectedPartnerAppsValue(companion)),
                KeyValue.create("connected_social_networks", UserAttributeValues.connectedSocialNetworksValue(companion, applicationContext)),
                KeyValue.create("email_confirmed", (UserSession.get()).isLoggedIn() ? Boolean.valueOf(UserAttributeValues.isEmailConfirmedValue(companion)) : null),
                KeyValue.create("email_valid", (UserSession.get()).isLoggedIn() ? Boolean.valueOf(UserAttributeValues.isEmailValidValue(companion)) : null)
        );


        // The timezone entries go in last, so a key of the same name above would be overwritten; a
        // user in UTC+2 gains timezone_offset = 120.
        map.putAll(new TimezoneAttributes().attributes);
        return map;
    }

    /**
     * Read by gender() when nobody is logged in.
     */
    public static final String getCachedValue() {
        return cachedValue;
    }

    /**
     * Adds the other set's attributes to these, so both go out as one action; the other set wins
     * on equal keys.
     */
    public final UserAttributes2 withAttributes(AnalyticsAttributes other) {
        attributes.putAll(other.attributes);
        return this;
    }



    /**
     * Computes each derived attribute from UserSession.get() at call time and caches nothing, so
     * two builds can differ if the session changes between them.
     */
    public static final class UserAttributeValues
    {
        // Static accessors used by the outer class to read the private values.
        public static final boolean isEmailValidValue(UserAttributeValues values) {
            return values.isEmailValid();
        }

        public static final String ageGroupValue(UserAttributeValues values) {
            return values.ageGroup();
        }

        public static final String accountTypeValue(UserAttributeValues values) {
            return values.accountType();
        }

        public static final String loginMethodValue(UserAttributeValues values) {
            return values.loginMethod();
        }

        public static final List<String> connectedSocialNetworksValue(UserAttributeValues values, Context context) {
            return values.connectedSocialNetworks(context);
        }

        public static final String registeredAtValue(UserAttributeValues values) {
            return values.registeredAt();
        }

        public static final String genderValue(UserAttributeValues values) {
            return values.gender();
        }

        public static final boolean isEmailConfirmedValue(UserAttributeValues values) {
            return values.isEmailConfirmed();
        }

        public static final List<String> connectedPartnerAppsValue(UserAttributeValues values) {
            return values.connectedPartnerApps();
        }

        /**
         * Puts a logged-in user's age into fixed ranges, so age 30 falls in 25 to 34 and gives
         * "25-34"; a logged-out user gets an empty string.
         */
        private final String ageGroup()
        {
            UserSession user = UserSession.get();
            Preconditions.checkExpressionValueIsNotNull(user, "user");

            String ageGroup = "";
            if (user.isLoggedIn())
            {
                int age = user.getAge();
                if (13 <= age && 17 >= age)
                {
                    ageGroup = "13-17";
                }
                else if (18 <= age && 24 >= age)
                {
                    ageGroup = "18-24";
                }
                else if (25 <= age && 34 >= age)
                {
                    ageGroup = "25-34";
                }
                else if (35 <= age && 44 >= age)
                {
                    ageGroup = "35-44";
                }
                else if (45 <= age && 54 >= age)
                {
                    ageGroup = "45-54";
                }
                else
                {
                    ageGroup = "55+";
                }
            }

            return ageGroup;
        }

        /**
         * For a logged-in user, createdAt is read as a Number of milliseconds, passed through a
         * not-null precondition and formatted with the shared AnalyticsAttributes.formatter.
         * Logged-out users get an empty string.
         */
        private final String registeredAt()
        {
            UserSession user = UserSession.get();
            Preconditions.checkExpressionValueIsNotNull(user, "user");
            String registeredAt;
            if (!user.isLoggedIn())
            {
                registeredAt = "";
            }
            else
            {
                Object createdAt = user.createdAt.get();
                Preconditions.checkExpressionValueIsNotNull(createdAt, "user.createdAt.get()");
                registeredAt = AnalyticsAttributes.formatter.format(((Number) createdAt).longValue());
            }

            return registeredAt;
        }

        /**
         * The login check runs first, so logged-out users never reach the switch. Only the three
         * gold subscription strings pass through unchanged; any other value becomes "basic".
         */
        private final String accountType()
        {
            UserSession user = UserSession.get();
            Preconditions.checkExpressionValueIsNotNull(user, "user");

            String accountType;

            if (!user.isLoggedIn()) {
                return "not_logged_in";
            }

            switch (UserSession.get().subscriptionType.get()) {
                case "gold.trial":
                    accountType = "gold.trial";
                    break;
                case "gold.gift":
                    accountType = "gold.gift";
                    break;
                case "gold.paid":
                    accountType = "gold.paid";
                    break;
                default:
                    accountType = "basic";
                    break;
            }
            return accountType;

        }

        /**
         * Maps the session's login type constant to a name. For a logged-out user the id is
         * replaced with -1 before the comparisons, and a null id or one matching none of the five
         * constants gives "not_logged_in". Both Google login types report "google+".
         */
        private final String loginMethod()
        {
            UserSession user = UserSession.get();
            Integer loginMethodId = user.loginType.get();
            Preconditions.checkExpressionValueIsNotNull(user, "user");

            if (!user.isLoggedIn()) {
                loginMethodId = -1;
            }

            String loginMethod;

            if (loginMethodId != null && loginMethodId == UserSession.LOGIN_TYPE_EMAIL) {
                loginMethod = "email";
            } else if (loginMethodId != null && loginMethodId == UserSession.LOGIN_TYPE_GOOGLE_PLUS) {
                loginMethod = "google+";
            } else if (loginMethodId != null && loginMethodId == UserSession.LOGIN_TYPE_GOOGLE) {
                loginMethod = "google+";
            } else if (loginMethodId != null && loginMethodId == UserSession.LOGIN_TYPE_FACEBOOK) {
                loginMethod = "facebook";
            } else if (loginMethodId != null && loginMethodId == UserSession.LOGIN_TYPE_DOCOMO) {
                loginMethod = "docomo";
            } else {
                loginMethod = "not_logged_in";
            }

            return loginMethod;
        }

        /**
         * Lists partner apps in a fixed order: googlefit, docomo, myfitnesspal. A logged-out user,
         * or one with none connected, gets a list holding one empty string rather than an empty
         * list; only MyFitnessPal linked gives ["myfitnesspal"].
         */
        private final List<String> connectedPartnerApps() {

            List partnerApps = new ArrayList<>();

            UserSession user = UserSession.get();
            Preconditions.checkExpressionValueIsNotNull(user, "user");

            if (!user.isLoggedIn())
            {
                partnerApps.add("");
                return partnerApps;
            }

            // The Google Fit flag comes from the service that ServiceHolder returns, not from the
            // user session like the other two flags.
            Object googleFitApiConnectedObject = ServiceHolder.getService().useGoogleFitAsStepSource.get();
            Preconditions.checkExpressionValueIsNotNull(googleFitApiConnectedObject, "user.isGoogleFitApiConnected.get()");
            if (((Boolean) googleFitApiConnectedObject).booleanValue()) {
                partnerApps.add("googlefit");
            }
            Object docomoConnectedObject = user.docomoConnected.get();
            Preconditions.checkExpressionValueIsNotNull(docomoConnectedObject, "user.isDocomoConnected.get()");
            if (((Boolean) docomoConnectedObject).booleanValue()) {
                partnerApps.add("docomo");
            }
            Object myFitnessPalConnectedObject = user.myFitnessPalConnected.get();
            Preconditions.checkExpressionValueIsNotNull(myFitnessPalConnectedObject, "user.isMyFitnessPalConnected.get()");
            if (((Boolean) myFitnessPalConnectedObject).booleanValue())
            {
                partnerApps.add("myfitnesspal");
            }

            if (partnerApps.size() == 0)
            {
                partnerApps.add("");
                return partnerApps;
            }
            else {
                return partnerApps;
            }
        }



        /**
         * This value has no login check. facebook and twitter are queried with the context and
         * google_plus comes from the session flag, added in that order; an empty result again
         * becomes a one-element list holding an empty string.
         */
        private final List<String> connectedSocialNetworks(Context context)
        {
            List connectedNetworks = new ArrayList<String>();
            UserSession user = UserSession.get();

            if (user.isFacebookConnected(context))
            {
                connectedNetworks.add("facebook");
            }
            if (user.isTwitterConnected(context))
            {
                connectedNetworks.add("twitter");
            }

            Object socialNetwork = user.isGoogleConnected();
            Preconditions.checkExpressionValueIsNotNull(socialNetwork, "user.isGoogleDradatroConnected.get()");
            if (((Boolean)socialNetwork).booleanValue())
            {
                connectedNetworks.add("google_plus");
            }

            if (connectedNetworks.size() == 0){
                connectedNetworks.add("");
                return connectedNetworks;
            }
            else{
                return connectedNetworks;
            }
        }

        /**
         * Logged-in users map to "male" or "female" from isMale, and logged-out users get the
         * cached fallback.
         */
        private final String gender()
        {
            UserSession localUser = UserSession.get();
            Preconditions.checkExpressionValueIsNotNull(localUser, "user");

            String gender;
            if (!localUser.isLoggedIn())
            {
                gender = getCachedValue();
            }
            else
            {
                gender = localUser.isMale() ? "male" : "female";
            }

            return gender;
        }

        /**
         * Read only for logged-in users, because buildAttributes puts null for email_valid
         * otherwise; the value is cast to Boolean after the not-null precondition.
         */
        private final boolean isEmailValid() {
            Object value = UserSession.get().emailValid.get();

            Preconditions.checkExpressionValueIsNotNull(value, "user.emailValid.get()");
            return ((Boolean) value).booleanValue();

        }

        /**
         * Same pattern as isEmailValid, used for email_confirmed.
         */
        private final boolean isEmailConfirmed() {
            Object value = UserSession.get().emailConfirmed.get();

            Preconditions.checkExpressionValueIsNotNull(value, "user.isEmailConfirmed.get()");
            return ((Boolean) value).booleanValue();

        }

        private UserAttributeValues() {
        }

        /**
         * Public entry used to create the companion instance with a null marker; it only delegates
         * to the private constructor.
         */
        public UserAttributeValues(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
