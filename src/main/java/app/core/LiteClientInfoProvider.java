/*
 * Supplies client details: the app key, a ClientInfo carrying the license-expired flag, and the
 * user's access token from the session. It reports no custom endpoint and no extra items.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.List;

public class LiteClientInfoProvider implements ClientInfoProvider {
    private final Context context;

    public LiteClientInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getAppKey() {
        return AppInfo.getAppKey();
    }

    @Override
    public ClientInfo getClientInfo() {
        ProjectConfiguration instance = ProjectConfiguration.getInstance();
        // Only a pro configuration with an invalid license counts as expired; a non-pro
        // configuration always reports false.
        boolean licenseExpired = instance.isPro() && !instance.isValidLicense();
        return new ClientInfo.Builder(context).setLicenseExpired(Boolean.valueOf(licenseExpired)).build();
    }

    @Override
    @Nullable
    public String getCustomEndpoint() {
        return null;
    }

    @Override
    public boolean usesCustomEndpoint() {
        return false;
    }

    @Override
    public String getUserAccessToken() {
        return UserSession.getInstance().getAccessToken(context);
    }

    @Override
    @Nullable
    public List<ClientInfoItem> getExtraItems() {
        return null;
    }
}
