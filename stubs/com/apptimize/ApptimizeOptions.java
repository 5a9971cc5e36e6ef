// Stand-in for the Apptimize SDK's ApptimizeOptions (A/B testing is a host not rebuilt here and no registry serves the SDK):
// no experiment server is reachable, so the user is enrolled in no test.
package com.apptimize;

public class ApptimizeOptions {
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, OFF
    }

    private LogLevel logLevel = LogLevel.OFF;
    private boolean developerModeDisabled;
    private boolean multiprocessMode = true;
    private boolean visualChangesAndThirdPartyEventImportDisabled;
    private int updateMetadataTimeout;

    public ApptimizeOptions() {
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setDeveloperModeDisabled(boolean disabled) {
        this.developerModeDisabled = disabled;
    }

    public boolean isDeveloperModeDisabled() {
        return developerModeDisabled;
    }

    public void setMultiprocessMode(boolean multiprocessMode) {
        this.multiprocessMode = multiprocessMode;
    }

    public boolean isMultiprocessMode() {
        return multiprocessMode;
    }

    public void disableVisualChangesAndThirdPartyEventImport() {
        this.visualChangesAndThirdPartyEventImportDisabled = true;
    }

    public boolean isVisualChangesAndThirdPartyEventImportDisabled() {
        return visualChangesAndThirdPartyEventImportDisabled;
    }

    /** How long set-up waits for experiment metadata, in milliseconds. */
    public void setUpdateMetadataTimeout(int timeoutMillis) {
        this.updateMetadataTimeout = timeoutMillis;
    }

    public int getUpdateMetadataTimeout() {
        return updateMetadataTimeout;
    }
}
