/*
 * Turns sample-sync error codes into typed exceptions and reports them. onSampleEvent builds a
 * message from the session's uidt, the sample type and the sample id, and logs it as a warning. It
 * then matches the error code against a fixed set of strings, each mapped to its own exception
 * class built with that message. A matched exception is recorded with CrashReporter under
 * "SampleError" and is also logged as an error when ApptimizeConfig is enabled. An unrecognized
 * code produces only the warning.
 */
package app.core;

import com.dradatro.android.me.util.tracking.apm.samplesync.ApiDeprecatedError;
import com.dradatro.android.me.util.tracking.apm.samplesync.ApplicationError;
import com.dradatro.android.me.util.tracking.apm.samplesync.BadRequestError;
import com.dradatro.android.me.util.tracking.apm.samplesync.CriteriaMissingMandatoryError;
import com.dradatro.android.me.util.tracking.apm.samplesync.DailySessionAlreadyExistsError;
import com.dradatro.android.me.util.tracking.apm.samplesync.DeletedAtSetOnUpdateError;
import com.dradatro.android.me.util.tracking.apm.samplesync.RelatedSampleCorruptError;
import com.dradatro.android.me.util.tracking.apm.samplesync.RelatedSampleMissingError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleAlreadyExistsError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleMissingMandatoryError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleNotFoundError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleOperationNotAllowedError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleOutdatedLockVersionError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleTypeChangeNotAllowedError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleUnknownAttributeError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleUnknownTypeError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SampleVersionMismatchError;
import com.dradatro.android.me.util.tracking.apm.samplesync.ServiceUnavailableError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SportTypeError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SyncAddError;
import com.dradatro.android.me.util.tracking.apm.samplesync.SyncUpdateError;
import com.dradatro.android.me.util.tracking.apm.samplesync.TimeFormatError;
import com.dradatro.android.me.util.tracking.apm.samplesync.TraceError;
import com.dradatro.android.me.util.tracking.apm.samplesync.UnauthorizedError;
import com.dradatro.android.me.util.tracking.apm.samplesync.UnexpectedError;
import com.dradatro.android.network.sample.data.base.SampleType;

/**
 * Reports sample sync errors by their error code.
 */
public class SampleErrorHandler implements SampleSyncListener {

    @Override
    public void onSampleEvent(String uid, SampleType sampleType, String errorCode) {
        // The message reads "uidt: <uidt>, SampleType: <type>, SampleId: <uid>". sampleType must
        // be non-null because asString is called on it directly.
        String message = "uidt: " + UserSession.getInstance().uidt.get() + ", SampleType: " + sampleType.asString() + ", SampleId: " + uid;
        // The warning is written for every code, so an unrecognized code still leaves a log line
        // even though nothing is reported.
        Logger.warn("SampleError", errorCode + ": " + message);

        // This stays null when no branch matches, and the null check further down then skips
        // reporting.
        Exception sampleError = null;

        // Matching is exact and case-sensitive, with equals called on errorCode itself. A
        // lower-case "unexpected" matches nothing, and a null errorCode throws
        // NullPointerException here.
        if (errorCode.equals("UNEXPECTED")) {
            sampleError = new UnexpectedError(message);
        } else if (errorCode.equals("API_DEPRECATED")) {
            sampleError = new ApiDeprecatedError(message);
        } else if (errorCode.equals("SERVICE_UNAVAILABLE")) {
            sampleError = new ServiceUnavailableError(message);
        } else if (errorCode.equals("UNAUTHORIZED")) {
            sampleError = new UnauthorizedError(message);
        } else if (errorCode.equals("SAMPLE_UNKNOWN_ATTRIBUTE")) {
            sampleError = new SampleUnknownAttributeError(message);
        } else if (errorCode.equals("SAMPLE_MISSING_MANDATORY")) {
            sampleError = new SampleMissingMandatoryError(message);
        } else if (errorCode.equals("SAMPLE_ALREADY_EXISTS")) {
            sampleError = new SampleAlreadyExistsError(message);
        } else if (errorCode.equals("SAMPLE_OPERATION_NOT_ALLOWED")) {
            sampleError = new SampleOperationNotAllowedError(message);
        } else if (errorCode.equals("SAMPLE_VERSION_MISMATCH")) {
            sampleError = new SampleVersionMismatchError(message);
        } else if (errorCode.equals("DAILY_SESSION_ALREADY_EXISTS")) {
            sampleError = new DailySessionAlreadyExistsError(message);
        } else if (errorCode.equals("SAMPLE_UNKNOWN_TYPE")) {
            sampleError = new SampleUnknownTypeError(message);
        } else if (errorCode.equals("TRACE")) {
            sampleError = new TraceError(message);
        } else if (errorCode.equals("APPLICATION")) {
            sampleError = new ApplicationError(message);
        } else if (errorCode.equals("TIME_FORMAT")) {
            sampleError = new TimeFormatError(message);
        } else if (errorCode.equals("CRITERIA_MISSING_MANDATORY")) {
            sampleError = new CriteriaMissingMandatoryError(message);
        } else if (errorCode.equals("BAD_REQUEST")) {
            sampleError = new BadRequestError(message);
        } else if (errorCode.equals("SYNC_UPDATE")) {
            sampleError = new SyncUpdateError(message);
        } else if (errorCode.equals("SYNC_ADD")) {
            sampleError = new SyncAddError(message);
        } else if (errorCode.equals("SPORT_TYPE")) {
            sampleError = new SportTypeError(message);
        } else if (errorCode.equals("RELATED_SAMPLE_MISSING")) {
            sampleError = new RelatedSampleMissingError(message);
        } else if (errorCode.equals("RELATED_SAMPLE_CORRUPT")) {
            sampleError = new RelatedSampleCorruptError(message);
        } else if (errorCode.equals("SAMPLE_NOT_FOUND")) {
            sampleError = new SampleNotFoundError(message);
        } else if (errorCode.equals("SAMPLE_TYPE_CHANGE_NOT_ALLOWED")) {
            sampleError = new SampleTypeChangeNotAllowedError(message);
        } else if (errorCode.equals("DELETED_AT_SET_ON_UPDATE")) {
            sampleError = new DeletedAtSetOnUpdateError(message);
        } else if (errorCode.equals("SAMPLE_OUTDATED_LOCK_VERSION")) {
            // This is the final branch, and no else follows it. Codes outside the list fall
            // through with sampleError still null.
            sampleError = new SampleOutdatedLockVersionError(message);
        }

        if (sampleError != null) {
            // Recording to CrashReporter happens whenever a code matched, regardless of the
            // ApptimizeConfig setting.
            CrashReporter.record("SampleError", sampleError);
            if (ApptimizeConfig.isEnabled()) {
                // This extra error log depends on ApptimizeConfig.isEnabled() and repeats the same
                // exception that was already recorded above.
                Logger.error("MeErrorReportingInterfa", "onSyncError", sampleError);
            }
        }
    }
}
