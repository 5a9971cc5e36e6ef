/*
 * Wraps the Apptimize A/B testing SDK behind one lazily created shared object. Construction
 * registers an experiments-processed listener. init then runs once: it pushes user attributes read
 * from UserSession and InstanceHolder, notifies any waiting ExperimentsListener, and finally calls
 * Apptimize.setup with options and a key chosen by the debug flag. trackEvent forwards events to
 * the SDK. getTestInfoSummary flattens current enrollments into a string that
 * refreshThreadTestInfo stores in UserProperties.enrolledExperiments.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.apptimize.ApptimizeTestInfo;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;
import java.util.Map;

public class ApptimizeUtil {
    private static ApptimizeUtil instance = null;
    private ExperimentsListener pendingListener;
    private boolean enabled = false;
    private boolean initialized = false;
    private Apptimize.OnExperimentsProcessedListener experimentListener;

    /**
     * Each construction adds another ExperimentsProcessedListener to Apptimize, bound to this
     * instance.
     */
    public ApptimizeUtil() {
        experimentListener = new ExperimentsProcessedListener(this);
        Apptimize.addOnExperimentsProcessedListener(experimentListener);
    }

    final void refreshThreadTestInfo() {
        // Stores null when Apptimize reports no tests.
        UserProperties.enrolledExperiments.set(getTestInfoSummary());
    }

    public static ApptimizeUtil getInstance() {
        if (instance == null) {
            instance = new ApptimizeUtil();
        }

        return instance;
    }

    public void trackEvent(String event) {
        // Calls are serialized on this instance; any exception from Apptimize.track is logged
        // under the tag sendEvent and swallowed.
        synchronized (this) {
            try {
                Apptimize.track(event);
            } catch (Exception e) {
                LegacyLogger.error("ApptimizeUtil", "sendEvent", e);
            }
        }
    }

    /**
     * Each non-null entry becomes testName.variantName, and entries are joined with a pipe in the
     * map's iteration order; for example, tests Onboarding/variantB and Paywall/control give
     * "Onboarding.variantB|Paywall.control". Returns null for a null or empty map, and an empty
     * string if every value is null.
     */
    public String getTestInfoSummary() {
        Map<String, ApptimizeTestInfo> testInfo = Apptimize.getTestInfo();

        if (testInfo == null || testInfo.isEmpty()) {
            return null;
        }

        ArrayList<String> list = new ArrayList<>(testInfo.size());

        for (String key : testInfo.keySet()) {
            ApptimizeTestInfo value = testInfo.get(key);

            if (value != null) {
                list.add(value.getTestName() + "." + value.getEnrolledVariantName());
            }
        }

        return TextUtils.join("|", list);
    }

    public void init(Context context) {

        if (this.initialized) {
            return;
        }

        // Set before any SDK call, so a second init returns at once even if this one later throws.
        this.initialized = true;

        // Attributes are set before Apptimize.setup below; the helpers fall back to fixed strings
        // for logged-out users.
        Apptimize.setUserAttribute("gender", getGender());
        Apptimize.setUserAttribute("age", getAge());
        Apptimize.setUserAttribute("status", getStatus());
        Apptimize.setUserAttribute("appsessioncount", InstanceHolder.getInstance().appStartCount.get().intValue());
        Apptimize.setUserAttribute("facebookconnected", String.valueOf(UserSession.getInstance().isFacebookConnected(context)));

        if (pendingListener != null) {
            pendingListener.onExperimentsProcessed(this);
            pendingListener = null;
        }

        boolean isDebugBuild = ApptimizeConfig.isDebug();

        ApptimizeOptions options = new ApptimizeOptions();
        options.setLogLevel(isDebugBuild ? ApptimizeOptions.LogLevel.DEBUG : ApptimizeOptions.LogLevel.OFF);
        options.setDeveloperModeDisabled(!isDebugBuild);
        options.setMultiprocessMode(false);
        options.disableVisualChangesAndThirdPartyEventImport();

        int updateMetadataTimeoutMs = ProjectConfiguration.getInstance().getApptimizeUpdateMetadataTimeoutMs();
        // Zero leaves the SDK's own metadata timeout in place.
        if (updateMetadataTimeoutMs != 0) {
            options.setUpdateMetadataTimeout(updateMetadataTimeoutMs);
        }

        // Debug builds use the debug key with DEBUG logging and developer mode on; other builds
        // use the production key with logging off.
        int applicationKeyRes = isDebugBuild ? AppResources.Strings.apptimizeDebugKey : AppResources.Strings.apptimizeProductionKey;
        Apptimize.setup(context, context.getString(applicationKeyRes), options);
    }

    private String getAge() {
        UserSession userSession = UserSession.getInstance();
        if (!userSession.isLoggedIn()) {
            return "unknown";
        } else {
            return String.valueOf(userSession.getAge());
        }
    }

    private String getStatus() {
        UserSession userSession = UserSession.getInstance();
        if (!userSession.isLoggedIn()) {
            return "logged_out";
        } else {
            return userSession.membershipStatus.getValue();
        }
    }

    /**
     * Case-insensitive "m" and "f" map to male and female; any other value, or a logged-out
     * session, gives unknown.
     */
    private String getGender() {
        UserSession userSession = UserSession.getInstance();
        if (!userSession.isLoggedIn()) {
            return "unknown";
        } else {
            String gender = userSession.gender.getValue();

            if (gender.equalsIgnoreCase("m")) {
                return "male";
            } else if (gender.equalsIgnoreCase("f")) {
                return "female";
            }
        }
        return "unknown";
    }

    public interface ExperimentsListener {

        void onExperimentsProcessed(ApptimizeUtil apptimizeUtil);

    }
}
