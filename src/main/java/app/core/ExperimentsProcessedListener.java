package app.core;

import com.apptimize.Apptimize;

/**
 * Refreshes the stored summary of enrolled experiments each time Apptimize has processed them.
 */
final class ExperimentsProcessedListener implements Apptimize.OnExperimentsProcessedListener {

    private final ApptimizeUtil apptimizeUtil;

    ExperimentsProcessedListener(ApptimizeUtil apptimizeUtil) {
        this.apptimizeUtil = apptimizeUtil;
    }

    @Override
    public void onExperimentsProcessed() {
        apptimizeUtil.refreshThreadTestInfo();
    }
}
