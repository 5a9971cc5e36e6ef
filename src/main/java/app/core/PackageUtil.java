/*
 * Looks up a package's info, including its activities, and reports a package as installed exactly
 * when that lookup returns a result.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil
{
    public static PackageInfo getPackageInfo(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();

        try
        {
            // Any exception, such as the package not being found, yields null instead of
            // propagating, which isPackageInstalled reads as not installed.
            return pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        return (getPackageInfo(context, packageName) != null);
    }
}
