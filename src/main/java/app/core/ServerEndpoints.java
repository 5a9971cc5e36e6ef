/*
 * Resolves the base URLs for the web services, the hubs and the web portal. Every getter follows
 * the same order: a non-empty override stored in InstanceHolder wins only while expert mode is on.
 * Otherwise a production build gets a fixed production address, and a staging build gets the
 * custom staging endpoint from the project configuration, or a fixed staging address when that is
 * null. getHostName turns the current web-services URL into a short label.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.common.util.DradatroBaseApplication;

public class ServerEndpoints {
    public static String getHostName() {
        String url = getWebServicesUrl();
        if (url.equals("https://appws.service.example/webapps/services")) {
            return "production";
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getWebServicesUrl() {
        String customEndpoint = InstanceHolder.getInstance().webserviceUrl.get();
        // An empty or null override is ignored even in expert mode, and a stored override is
        // ignored once expert mode is off.
        if (!TextUtils.isEmpty(customEndpoint) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customEndpoint;
        }
        ProjectConfiguration config = ProjectConfiguration.getInstance();
        if (!ApptimizeConfig.isStaging()) {
            return "https://appws.service.example/webapps/services";
        }
        // An empty string from the configuration is returned as it is; only null falls back to the
        // fixed staging address.
        String url = config.getCustomStagingGlassfishEndpoint();
        if (url == null) {
            url = "https://staging-gf.service.example/webapps/services";
        }
        return url;
    }

    public static String getHubsUrl() {
        String customEndpoint = InstanceHolder.getInstance().hubsUrl.get();
        if (!TextUtils.isEmpty(customEndpoint) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customEndpoint;
        }
        ProjectConfiguration config = ProjectConfiguration.getInstance();
        if (!ApptimizeConfig.isStaging()) {
            return "https://hubs.service.example";
        }
        String url = config.getCustomStagingHubsEndpoint();
        if (url == null) {
            url = "https://staging-hubs.service.example";
        }
        return url;
    }

    public static String getWebPortalUrl() {
        String customEndpoint = InstanceHolder.getInstance().webPortalUrl.get();
        if (!TextUtils.isEmpty(customEndpoint) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customEndpoint;
        }
        ProjectConfiguration config = ProjectConfiguration.getInstance();
        if (!ApptimizeConfig.isStaging()) {
            // Only the production portal address goes through DeviceValueFormatter; staging and
            // override URLs are returned unchanged.
            return DeviceValueFormatter.format(DradatroBaseApplication.getInstance(), "https://www.service.example");
        }
        String url = config.getCustomStagingWebPortal();
        if (url == null) {
            url = "https://staging-web.service.example";
        }
        return url;
    }
}
