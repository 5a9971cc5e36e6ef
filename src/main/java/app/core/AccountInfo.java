/*
 * Reads the installed app version from the package manager and the signed-in e-mail from the user
 * session at the moment get() is called. It keeps both in final public fields.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The signed-in account's e-mail and the installed app version, read when get() is called.
 */
public final class AccountInfo {

    public final String email;
    public final String versionName;
    public final String appVersion;

    private AccountInfo(String email, String versionName) {
        this.email = email;
        this.versionName = versionName;
        this.appVersion = versionName;
    }

    public static AccountInfo get(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package is not found, the version becomes an empty string instead of
            // failing.
            versionName = "";
        }
        String email = UserSession.getInstance().email.get();
        // A null session e-mail becomes an empty string, so the email field is never null.
        return new AccountInfo(email != null ? email : "", versionName);
    }
}
