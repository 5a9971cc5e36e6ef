package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * Build flags of the running app: a debuggable build, a staging build (the manifest meta-data
 * "staging" set to true; staging builds talk to the staging backend) and whether the A/B testing
 * service is on for this project.
 */
public final class ApptimizeConfig {

    private ApptimizeConfig() {
    }

    public static boolean isEnabled() {
        return ProjectConfiguration.getInstance().isApptimizeEnabled();
    }

    public static boolean isDebug() {
        Context context = DradatroBaseApplication.getInstance();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isStaging() {
        Context context = DradatroBaseApplication.getInstance();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean("staging", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
