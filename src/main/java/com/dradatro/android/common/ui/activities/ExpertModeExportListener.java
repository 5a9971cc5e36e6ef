/*
 * Export listener that shows export progress as percent text in a progress dialog and, once the
 * export is done, shares the file. Completion builds a SEND intent for the zip file, with a
 * subject naming the app label and version and the file exposed through a FileProvider URI. It
 * then starts that intent, dismisses the dialog if the activity and dialog are still live, and
 * finishes the activity.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;

import java.io.File;

import core.CommonR;
import core.DataExporter;

public final class ExpertModeExportListener implements DataExporter.ExportListener {
    final ExpertModeProviderActivity activity;
    final ProgressDialog dialog;

    ExpertModeExportListener(ExpertModeProviderActivity activity, ProgressDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onProgress(int progress) {
        // A progress of 42 shows as "42 %"; the value is printed as given, without clamping.
        this.dialog.setMessage(String.valueOf(progress) + " %");
    }

    @Override
    public final void onExportFinished(File exportFile) {
        String appInfo;
        Intent intent = new Intent("android.intent.action.SEND");
        PackageManager packageManager = this.activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.activity.getPackageName(), 0);
            // Subject text has the form "<app label>, version: <versionName> (<versionCode>)".
            appInfo = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(this.activity.getPackageName(), 0))) + ", " + "version: " + packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        }
        catch(PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the subject becomes "Exported data of: ERROR" and the
            // share still goes ahead.
            appInfo = "ERROR";
        }

        intent.setType("application/zip");
        intent.putExtra("android.intent.extra.SUBJECT", "Exported data of: " + appInfo);
        // The provider authority comes from a string resource. FileProvider.getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, this.activity.getString(CommonR.string.flavor_contentprovider_shared_files), exportFile));
        this.activity.startActivity(intent);
        Activity hostActivity = this.activity;
        Dialog progressDialog = this.dialog;
        // Dismiss only while the activity is not finishing and the dialog is showing; an
        // IllegalArgumentException from dismiss is swallowed.
        if (hostActivity != null && !hostActivity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            }
            catch(IllegalArgumentException e) {
                // dialog is no longer attached to a window
            }
        }
        // Runs whatever the dialog state is, so the activity always closes after the share intent
        // is started.
        this.activity.finish();
    }
}
