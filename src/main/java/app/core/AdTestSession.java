/*
 * Holds ad tests built from configs, plus shared statistics, and can save both to a Bundle and
 * rebuild them from it. Each measurement updates the statistics and is then passed to every test.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AdTestSession {

    private final Context context;
    private final View view;
    private final List<AdTest> tests;
    private AdStatistics statistics;

    public AdTestSession(Context context, View view, List<AdTestConfig> configs) {
        this.context = context;
        this.view = view;
        tests = new ArrayList<>(configs.size());
        for (AdTestConfig config : configs) {
            tests.add(new AdTest(config));
        }
        statistics = new AdStatistics();
    }

    public AdTestSession(Context context, View view, List<AdTestConfig> configs, Bundle state) {
        this.context = context;
        this.view = view;
        tests = new ArrayList<>(configs.size());
        // Saved test bundles are matched to configs by index. Configs must keep the order used
        // when saving, and the saved list needs at least as many entries as there are configs.
        ArrayList<Bundle> savedTests = state.getParcelableArrayList("TESTS");
        for (int i = 0; i < configs.size(); i++) {
            tests.add(new AdTest(configs.get(i), savedTests.get(i)));
        }

        // Reads back the statistics that saveState stored under this same key.
        statistics = (AdStatistics) state.getSerializable("STATISTICS");
    }

    public AdStatistics getStatistics() {
        return statistics;
    }

    public void resetStatistics() {
        statistics.reset();
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putSerializable("STATISTICS", statistics);

        //save tests
        ArrayList<Bundle> savedTests = new ArrayList<>(tests.size());
        for (AdTest test : tests) {
            savedTests.add(test.saveState());
        }
        state.putParcelableArrayList("TESTS", savedTests);
        return state;
    }

    public void recordMeasurement(double expectedVisiblePercent,
                                  double actualVisiblePercent) {
        // A negative actual percentage counts as no measurement, so only the estimate below is
        // recorded.
        if (actualVisiblePercent >= 0) {
            statistics.addMeasurement(expectedVisiblePercent, actualVisiblePercent);
        }
        // The estimate comes from the view's first child. Unlike the measurement, it is recorded
        // and forwarded to every test on each call.
        double estimatedVisiblePercent =
                ViewUtils.getChildAt(view, 0).getValue();
        statistics.addEstimate(expectedVisiblePercent, estimatedVisiblePercent);
        for (AdTest test : tests) {
            test.recordMeasurement(expectedVisiblePercent, estimatedVisiblePercent);
        }
    }
}
