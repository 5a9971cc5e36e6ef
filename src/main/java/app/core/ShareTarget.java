/*
 * Ranks apps that accept a share intent by a score made of stored usage plus a fixed weight per
 * package. queryShareTargets asks PackageManager for matching activities, reads each package's
 * usage from the default shared preferences, builds one target per activity and sorts them highest
 * score first. saveUsage adds 10 to the usage stored for that package.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShareTarget implements Comparable {

    /**
     * Positive weights lift apps toward the top, and -1024 pushes the two social apps down; a
     * China build adds a weight of 3000 for one more package.
     */
    private static final HashMap<String, Integer> APP_WEIGHTS = new HashMap<String, Integer>() {
        {
            put("com.google.android.apps.plus", 1024);
            put("com.whatsapp", 9);
            put("com.google.android.gm", 8);
            put("com.google.android.talk", 7);
            put("com.facebook.orca", 6);
            put("com.skype.raider", 5);
            put("com.snapchat.android", 4);
            put("com.facebook.katana", -1024);
            put("com.twitter.android", -1024);
        }
    };
    private Drawable icon;
    private String packageName;
    private String label;
    private Integer score;
    private Integer usageCount;

    public ShareTarget(int usageCount, Drawable icon, String packageName, String label) {
        this.icon = icon;
        this.packageName = packageName;
        this.label = label;
        // This writes into the shared static map on every construction, so the extra weight also
        // applies to all later targets.
        if (AppConfig.getInstance().isChinaBuild()) {
            APP_WEIGHTS.put("com.tencent.mm", 3000);
        }
        this.usageCount = usageCount;
        if (APP_WEIGHTS.containsKey(packageName)) {
            // With usage 10, com.whatsapp scores 19, while com.facebook.katana with usage 50
            // scores -974.
            this.score = this.usageCount + APP_WEIGHTS.get(packageName);
        } else {
            score = this.usageCount;
        }
    }

    public int compareByScore(ShareTarget another) {
        // The arguments are reversed so that sorting puts the highest score first.
        return another.score.compareTo(this.score);
    }

    @Override
    public int compareTo(Object another) {
        return compareByScore((ShareTarget) another);
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void saveUsage(Context context) {
        // Writes the usage read at construction plus 10, so calling it twice on one object stores
        // the same value; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ShareAppUsage." + packageName, usageCount + 10).commit();
    }

    public static List<ShareTarget> queryShareTargets(Context context, String type) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND, null);
        PackageManager pm = context.getPackageManager();
        shareIntent.setType(type);
        List<ResolveInfo> appList = pm.queryIntentActivities(shareIntent, 0);
        List<ShareTarget> shareTargets = new ArrayList<>();
        for (ResolveInfo ri : appList) {
            // A China build skips that one activity, matched by class name.
            if (AppConfig.getInstance().isChinaBuild() && "com.tencent.mm.ui.tools.ShareImgUI".equals(ri.activityInfo.name)) {
                continue;
            }
            int usageCount = PreferenceManager.getDefaultSharedPreferences(context).getInt("ShareAppUsage." + ri.activityInfo.packageName, 0);
            Drawable icon = ri.loadIcon(pm);
            String packageName = ri.activityInfo.packageName;
            String name = ri.loadLabel(pm).toString();
            shareTargets.add(new app.core.ShareTarget(usageCount, icon, packageName, name));
        }
        // Collections.sort is stable, so targets with equal scores keep PackageManager's order.
        Collections.sort(shareTargets);
        return shareTargets;
    }
}
