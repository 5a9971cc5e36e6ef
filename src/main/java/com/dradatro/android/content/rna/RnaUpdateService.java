/*
 * Runs as a WorkManager job that checks for a newer React Native content archive, downloads it,
 * verifies it and hands it to RnaUpdateRunnable on the main thread. doWork takes the steps in
 * order: network check, archive info from a stored fixed JSON or the assets API, version
 * comparison with BundleStore, download with an MD5 check, up to two unzip attempts with a SHA-1
 * check, clearing the React Native storage database, then posting the upgrade. Failing steps
 * record a FailureReason or lastException in instance fields, which reportDownloadFailure turns
 * into a tracked event. Progress and outcome go out as local broadcasts carrying a BundleState.
 */
package com.dradatro.android.content.rna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.dradatro.android.content.net.download.DownloadInterface;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.ArchiveUtils;
import app.core.AssetsService;
import app.core.BundleStore;
import app.core.FileChecksums;
import app.core.Logger;
import app.core.ReactManager;
import app.core.RnaUpdateRunnable;
import app.core.UpdateRequest;
import app.core.Version;
import app.core.ZipUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * This is a service for downloading the ReactNative Archive and applying the upgrade if a newer
 * version is available.
 */
@SuppressLint("LongLogTag")
public class RnaUpdateService extends Worker {

    public static boolean enabled = true;

    /**
     * Each value is sent as the state extra of the STATE_CHANGED broadcast built in
     * sendStateBroadcast.
     */
    public enum BundleState {
        FetchingBundleInfo,
        DownloadingBundle,
        Error,
        Success,
        RNAUpgraded
    }

    /**
     * Set by the download, unzip and checksum steps and turned into text by getFailureMessage.
     */
    protected enum FailureReason {
        InvalidURL,
        DownloadFailed,
        InvalidMD5,
        UnzipFailed,
        UnzipInvalidSHA,
        InvalidRNA;
    }

    /* member variables */
    private Exception lastException;
    /**
     * Created at the start of each doWork, so the upgrade runnable runs on the main looper and not
     * on the worker thread.
     */
    private Handler mainHandler;
    /**
     * Caps the unzip loop in doWork at two attempts. doWork sets it back to 2 once the loop ends.
     */
    private int remainingRetries = 2;
    /**
     * The last failing step overwrites this field. reportDownloadFailure reads it in preference to
     * lastException.
     */
    private FailureReason failureReason;

    /* public methods */

    public static void scheduleBundleWork() {
        // Unique work with KEEP means that while a run named RnaUpdateService is still pending or
        // running, this new request is dropped rather than queued a second time.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(RnaUpdateService.class).addTag("BundleService").build();
        WorkManager.getInstance().beginUniqueWork("RnaUpdateService", ExistingWorkPolicy.KEEP, work).enqueue();
    }

    @Deprecated
    public static void scheduleBundleWorkDeprecated(Context context, UpdateRequest updateRequest) {
        // Both arguments are ignored; this schedules exactly the same unique work.
        scheduleBundleWork();
    }

    @NonNull
    @Override
    public Worker.Result doWork() {
        mainHandler = new Handler(Looper.getMainLooper());

        BundleStore bundleStore = new BundleStore(getApplicationContext());
        // Captured before any state is changed; it decides whether the stored version is cleared
        // below.
        boolean bundleMissing = !bundleStore.hasBundleFile();
        // Both branches send the same error and fail the work, whether or not a bundle already
        // exists.
        if (!ArchiveUtils.isNetworkConnected(getApplicationContext())) {
            if (bundleMissing) {
                // no bundle yet: notify about the network error
                sendErrorBroadcast(getApplicationContext(), "No network available");
                return Worker.Result.FAILURE;
            } else {
                // notify about the network error
                sendErrorBroadcast(getApplicationContext(), "No network available");
                return Worker.Result.FAILURE;
            }
        }

        // With the file gone, the stored version is cleared so it can no longer equal the latest
        // version and skip the download.
        if (bundleMissing) {
            // delete existing version
            bundleStore.setBundleFileName(null);
            bundleStore.setBundleVersion(null);
        }

        sendStateBroadcast(getApplicationContext(), BundleState.FetchingBundleInfo, null);

        Resource<ReactNativeArchiveAttributes> latestReactNativeResource;
        // A stored fixed archive JSON replaces the network lookup, so fetchLatestResource and its
        // compatibility check are skipped.
        if (bundleStore.hasFixedRnaJson()) {
            latestReactNativeResource = new Resource<>();
            ReactNativeArchiveAttributes attrs = ArchiveUtils.fromJson(bundleStore.getFixedRnaJson());
            latestReactNativeResource.setAttributes(attrs);
        } else {
            latestReactNativeResource = fetchLatestResource();
        }

        if (latestReactNativeResource == null || latestReactNativeResource.getAttributes() == null) {
            // we've failed to fetch rna info
            String msg = getErrorMessage(lastException);
            sendErrorBroadcast(getApplicationContext(), "Error while retrieving latest rna info: " + msg);
            logMessage("error retrieving latest bundle info: " + msg);
            ReactManager.getInstance().getBundleSource().trackEvent("content_bundle_request_failed", msg);
            return Worker.Result.FAILURE;
        }

        String latestBundleVersion = latestReactNativeResource.getAttributes().version;
        // An exact string match is enough to count as unchanged. When the bundle was missing the
        // stored version is null here, so this is false and the download proceeds.
        boolean bundleNotChanged = latestBundleVersion.equals(bundleStore.getBundleVersion());

        // check if we can just return due to the fact that we already have the latest version
        if (bundleNotChanged) {
            logMessage("no new bundle available, latest version: " + latestBundleVersion);
            // false is passed as isFirstBundle because no new bundle was installed.
            sendSuccessBroadcast(getApplicationContext(), false);
            return Worker.Result.SUCCESS;
        }

        //Download the file or report a failure if the content is invalid
        if (!downloadBundle(latestReactNativeResource)) {
            // This failure is only tracked and the work still reports SUCCESS, so WorkManager does
            // not run it again.
            reportDownloadFailure();
            return Worker.Result.SUCCESS;
        }

        boolean isZipValid = false;
        // The archive is deleted only after a successful unzip, so a second attempt can unzip the
        // same file again.
        while (!isZipValid && remainingRetries > 0) {
            isZipValid = unzipBundle(latestReactNativeResource);
            remainingRetries--;
        }
        remainingRetries = 2;
        if (!isZipValid) {
            reportDownloadFailure();
            return Worker.Result.SUCCESS;
        }

        // The storage database is cleared before the upgrade is posted, while the stored version
        // still names the old bundle.
        clearOldDatabase(bundleStore, latestBundleVersion);

        // The worker returns SUCCESS right after posting, without waiting for the runnable.
        mainHandler.post(new RnaUpdateRunnable(this, latestReactNativeResource, latestBundleVersion));
        return Worker.Result.SUCCESS;
    }

    private void reportFailure(Resource<ReactNativeArchiveAttributes> resource, String msg) {
        // getBundleDirectory returns only a directory name, so the path looks like
        // content.android.<version>/content.bundle with no bundles directory prefix.
        String fileName = getBundleDirectory(resource) + File.separator + "content.bundle";
        ReactManager.getInstance().getBridgeModules()
                .requestUpgrade(getApplicationContext(), fileName, msg, true);
    }

    /**
     * Clears the React Native storage database when the new bundle version is greater than the
     * stored one.
     */
    protected void clearOldDatabase(BundleStore bundleStore, String expectedVersion) {
        // With no bundle file there is no earlier React Native data to clear, and the stored
        // version is not parsed.
        if (!bundleStore.hasBundleFile()) {
            //This is the first bundle we are downloading . No need to wipe out existing databases
            return;
        }
        Version currentVersion = Version.parse(bundleStore.getBundleVersion());
        Version expectedVer = Version.parse(expectedVersion);
        // Clears only on a strictly greater version; for example stored 3.1 and expected 3.2
        // clears, while an equal or lower expected version keeps the data.
        if (expectedVer.isGreaterThan(currentVersion)) {
            ReactDatabaseSupplier reactDatabaseSupplier = ReactDatabaseSupplier.getInstance(getApplicationContext());
            reactDatabaseSupplier.clearAndCloseDatabase();
        }
    }

    private void reportDownloadFailure() {

        String reason = "Unknown Error";

        // A recorded FailureReason wins. Only without one is the exception message used, and with
        // neither the text stays Unknown Error.
        if (failureReason != null) {
            reason = getFailureMessage(failureReason);
        } else if (lastException != null) {
            reason = lastException.getMessage();
        }

        ReactManager.getInstance().getBundleSource().trackEvent("content_bundle_download_failed", reason);
    }

    private DownloadInterface createDownloadInterface(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Only the scheme and authority are given as the base URL. The rest of the URL is passed
        // per call as the relative path.
        builder.baseUrl(baseUrl);

        Retrofit retrofit = builder.build();

        return retrofit.create(DownloadInterface.class);
    }

    /**
     * Takes the download URL of a ReactNative Archive and downloads it, checking its MD5 checksum.
     *
     * @param resource The downloadURL of this resource indicates the location of the file to be downloaded
     * @return True if successful, False if failed.
     */
    private boolean downloadBundle(Resource<ReactNativeArchiveAttributes> resource) {
        String fileName = ArchiveUtils.getArchiveFileName(resource);
        // A null file name or a download URL rejected by ArchiveUtils is reported as InvalidURL
        // before any network access.
        if (fileName == null || !ArchiveUtils.hasValidDownloadUrl(resource)) {
            failureReason = FailureReason.InvalidURL;
            return false;
        }

        File dir = new File(BundleStore.getBundlesDirectory(getApplicationContext()));
        // mkdir creates only the last directory level and its result is not checked.
        dir.mkdir();
        File rnaZipFile = new File(dir, fileName);
        // A leftover archive with the same name is removed before the new download is written to
        // that path.
        if (rnaZipFile.exists()) {
            rnaZipFile.delete();
        }

        String localTargetPath = rnaZipFile.toString();
        logMessage("downloading bundle to: " + localTargetPath);

        //Now do the request
        Uri uri = Uri.parse(resource.getAttributes().downloadUrl);
        String baseUrl = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String firstPartPath = uri.getPath().substring(1);
        String query = uri.getQuery();
        String path = query == null ? firstPartPath : firstPartPath + "?" + query;
        DownloadInterface downloadInterface = createDownloadInterface(baseUrl);
        Response<ResponseBody> response;
        try {
            response = downloadInterface.download(path).execute();
            if (!response.isSuccessful()) {
                // An unsuccessful HTTP status is thrown so that it lands in the same catch block,
                // which records lastException and DownloadFailed.
                throw new IllegalStateException("response is not successful: " + response.code());
            }

        } catch (Exception e) {
            lastException = e;
            failureReason = FailureReason.DownloadFailed;
            return false;
        }

        // contentLength can be -1 when the server sends no length. In that case only the 0 and 100
        // progress broadcasts are sent.
        long fileSize = response.body().contentLength();

        InputStream is = null;
        OutputStream output = null;
        try {
            is = response.body().byteStream();
            output = new FileOutputStream(localTargetPath);
            byte data[] = new byte[1024];
            long total = 0;
            int count = 0;
            int progress = 0;
            sendProgressBroadcast(getApplicationContext(), 0);
            while ((count = is.read(data)) != -1) {
                total += count;
                if (fileSize > 0) {
                    // total is a long, so total * 100 does not overflow before the division. For
                    // example 512 of 2048 bytes gives 25.
                    progress = (int) (total * 100 / fileSize);
                    sendProgressBroadcast(getApplicationContext(), progress);
                }
                output.write(data, 0, count);
            }
            // The streams are flushed and closed before the MD5 is computed, so the checksum
            // covers the whole file. The finally block closes them again quietly.
            output.flush();
            output.close();
            is.close();
            sendProgressBroadcast(getApplicationContext(), 100);
            String actualMd5 = FileChecksums.getFileMd5(localTargetPath);
            logMessage("local bundle md5: " + actualMd5);
            String expectedMd5 = resource.getAttributes().md5Checksum;
            logMessage("expected md5: " + expectedMd5);
            // The comparison is case-sensitive and exact. Any difference is recorded as InvalidMD5
            // and the download counts as failed.
            if (!actualMd5.equals(resource.getAttributes().md5Checksum)) {
                failureReason = FailureReason.InvalidMD5;
                return false;
            }
        } catch (IOException e) {
            failureReason = FailureReason.DownloadFailed;
            Logger.error("RnaUpdateService", "download", e);
            return false;
        } finally {
            closeQuietly(output);
            closeQuietly(is);
        }
        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private boolean unzipBundle(Resource<ReactNativeArchiveAttributes> resource) {
        String fileName = ArchiveUtils.getArchiveFileName(resource);
        String bundlesDir = BundleStore.getBundlesDirectory(getApplicationContext());
        String destination = getBundleDirectory(resource);
        logMessage("unzipping data folder rna..." );
        // The destination gets a trailing separator before it is passed to ZipUtils and
        // verifyBundleChecksum.
        if (!destination.endsWith(File.separator)) {
            destination = destination + File.separator;
        }

        logMessage(bundlesDir);
        logMessage(destination);
        try {
            // An IOException here is recorded as UnzipFailed and ends this attempt. doWork may
            // then try once more.
            ZipUtils.unzipFile(fileName, bundlesDir, destination);
        } catch (IOException e) {
            failureReason = FailureReason.UnzipFailed;
            Logger.error("RnaUpdateService", "unzip", e);
            return false;
        }

        // The checksum check sets its own FailureReason, which the archive deletion below does not
        // reach.
        if (!verifyBundleChecksum(bundlesDir, destination)) {
            return false;
        }

        File originalZipFile = new File(bundlesDir, fileName);
        originalZipFile.delete();
        return true;
    }

    /**
     * Calls the AssetsApi to get the latest React Native Archive
     *
     * @return The latest React native resource, or null if we couldn't fetch a compatible one
     */
    private Resource<ReactNativeArchiveAttributes> fetchLatestResource() {
        try {
            Response<BundlesStructure> response = AssetsService.getInstance().getBundlesV4(buildQueryFilters()).execute();
            if (!response.isSuccessful()) {
                lastException = new IllegalStateException("response is not successful!");
                logMessage(lastException.getMessage());
                return null;
            }
            BundlesStructure bundlesStructure = response.body();
            if (bundlesStructure != null && bundlesStructure.getIncluded() != null && !bundlesStructure.getIncluded().isEmpty()) {
                // Only the first included archive is considered. If it is not compatible the
                // method returns null without setting lastException.
                Resource<ReactNativeArchiveAttributes> latestReactNativeResource = bundlesStructure.getIncluded().get(0);
                if (isCompatible(latestReactNativeResource)) {
                    return latestReactNativeResource;
                }
            }
        } catch (Exception e) {
            logMessage(e.getMessage());
            lastException = e;
            return null;
        }
        return null;
    }

    /**
     * Checks that the passed resource is built for android and that its version matches the app's version code
     * @param resource The archive resource to check
     */
    protected boolean isCompatible(Resource<ReactNativeArchiveAttributes> resource) {
        boolean isAndroid = resource.getAttributes().platform.equals("android");
        // The archive must be built for android and its parsed version must equal
        // getAppVersionCode. The non-short-circuit & still evaluates the version comparison when
        // the platform does not match.
        return isAndroid & (parseVersionCode(resource.getAttributes().version) == getAppVersionCode());
    }


    protected Map<String, String> buildQueryFilters() {
        Map<String, String> queryFilterMap = new HashMap<>();
        queryFilterMap.put("filter[react_native_archives.scope]", "content");
        queryFilterMap.put("filter[react_native_archives.platform]", "android");
        // The version filter is the prefix ~> followed by the app version code and .0; for example
        // a code of 42 gives ~>42.0.
        queryFilterMap.put("filter[react_native_archives.version]", "~>" + getAppVersionCode() + ".0");
        return queryFilterMap;
    }

    /**
     * Parses the version of an archive into a number comparable to {@link #getAppVersionCode()}
     */
    protected int parseVersionCode(String version) {
        return ArchiveUtils.hashString(version);
    }

    /**
     * Returns the app's version code that archive versions are compared against.
     */
    protected int getAppVersionCode() {
        return ArchiveUtils.getDefaultMaxRetries();
    }

    /**
     * Verify that checksum of the bundle JS is what we expect it to be
     *
     * @param bundlesDir the directory containing the bundles on this device
     * @param dirName the directory of the unzipped bundle
     * @return true if the local bundle js is what we expect, false otherwise
     */
    protected boolean verifyBundleChecksum(String bundlesDir, String dirName) {
        // dirName is the relative bundle directory name from getBundleDirectory, so the path is
        // built under bundlesDir.
        File bundle = new File(bundlesDir + File.separator + dirName, "content.bundle");

        if (!bundle.exists()) {
            failureReason = FailureReason.InvalidRNA;
            return false;
        }

        File expectedBundleChecksum = new File(bundlesDir + File.separator + dirName, "content.bundle.meta");

        if (!expectedBundleChecksum.exists()) {
            failureReason = FailureReason.InvalidRNA;
            return false;
        }

        try {
            String localBundleChecksum = FileChecksums.getFileSha1(bundle.getPath());
            // The meta file is read as raw bytes and turned into hex. The first 40 hex characters,
            // from 20 bytes, are kept to match a SHA-1 digest's length.
            String expectedBundleChecksumText = FileChecksums.toHexString(FileChecksums.readFileBytes(expectedBundleChecksum)).substring(0, 40);

            // Both sides are upper-cased, so hex case does not affect the match.
            if (!localBundleChecksum.toUpperCase().equals(expectedBundleChecksumText.toUpperCase())) {
                failureReason = FailureReason.UnzipInvalidSHA;
                return false;
            }
        } catch (IOException e) {
            failureReason = FailureReason.UnzipInvalidSHA;
            Logger.debug("RnaUpdateService", Logger.getStackTraceString(e));
            return false;
        }

        return true;
    }

    protected String getBundleDirectory(Resource<ReactNativeArchiveAttributes> resource) {
        return getBundleDirectoryName(resource.getAttributes().version);
    }

    protected String getBundleDirectoryName(String dirName) {
        // For version 1.2.3 this gives content.android.1.2.3. The download and upgrade paths use
        // the same name.
        return "content.android." + dirName;
    }

    /**
     * Send broadcast from this service to all registered listeners.
     * See {@link #sendSuccessBroadcast(Context, boolean)}
     * and {@link #sendErrorBroadcast(Context, String)}
     * as examples for usage.
     *
     * @param context The context of the application
     * @param state   The state of the service to propagate to registered listeners.
     * @param extras  Additional data that is passed as extras.
     */
    protected static void sendStateBroadcast(Context context, BundleState state, Bundle extras) {
        // LocalBroadcastManager delivers this intent only to receivers registered in the same app
        // process.
        Intent broadcast = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        // The enum is sent as a Serializable extra, and the extras bundle is merged into the same
        // intent next to it.
        broadcast.putExtra("state", state);
        if (extras != null) {
            broadcast.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    protected static void sendErrorBroadcast(Context context, String errorMessage) {
        Bundle state = new Bundle();
        state.putString("errorMessage", errorMessage);
        sendStateBroadcast(context, BundleState.Error, state);
    }

    protected static void sendProgressBroadcast(Context context, int progress) {
        Bundle state = new Bundle();
        state.putInt("downloadProgress", progress);
        sendStateBroadcast(context, BundleState.DownloadingBundle, state);
    }

    protected static void sendSuccessBroadcast(Context context, boolean isFirstBundle) {
        Bundle state = new Bundle();
        state.putBoolean("isFirstBundle", isFirstBundle);
        sendStateBroadcast(context, BundleState.Success, state);
    }

    public static void sendUpgradedBroadcast(Context context) {
        Bundle state = new Bundle();
        sendStateBroadcast(context, BundleState.RNAUpgraded, state);
    }


    protected String getErrorMessage(Exception e) {
        if (e != null) {
            // The localized message is preferred, then the plain message. An empty or missing pair
            // falls through to Unknown Error.
            if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
                return e.getLocalizedMessage();
            } else if (!TextUtils.isEmpty(e.getMessage())) {
                return e.getMessage();
            }
        }

        return "Unknown Error";
    }

    protected void logMessage(String msg) {
        // Null messages are dropped, since exception messages passed here can be null.
        if(msg != null){
            Logger.debug("RnaUpdateService", msg);
        }
    }

    protected static String getFailureMessage(FailureReason failureReason) {
        // Callers must pass a non-null reason, because switching on a null enum throws.
        // reportDownloadFailure checks for null first.
        switch (failureReason) {
            case InvalidURL:
                return "The passed download URL is invalid";
            case DownloadFailed:
                return "The download from the server failed";
            case InvalidMD5:
                return "The MD5 checksum doesn't match the downloaded file";
            case UnzipFailed:
                return "The RNA couldn't be unzipped";
            case InvalidRNA:
                return "The content.bundle file couldn't be found in the downloaded archive directory";
            case UnzipInvalidSHA:
                return "The unzip succeeded  but the SHA1 did not match the expected one in " +
                        "content.bundle.meta";
            // Not reached by the current enum values, since every FailureReason has its own case.
            default:
                return "Unknown Error";
        }
    }

    /**
     * Gives other classes access to the private reportFailure of the RnaUpdateService.
     */
    public static void reportServiceFailure(RnaUpdateService service, Resource resource, String msg){
        // Static entry point that lets code holding the service instance call the private
        // reportFailure.
        service.reportFailure(resource, msg);
    }

}
