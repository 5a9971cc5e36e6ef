/*
 * Merges, quantifies and sleep-analyses the user's recent samples. execute first aligns daily
 * sessions through CheckDailySessionState, then reads both sample sets from an eight-day window. A
 * higher-sensor-id priority merger combines them, and the merged list is turned into quantified
 * samples from the user's height, weight, gender and age and saved. When sleep intervals exist, a
 * SleepDetector builds results from the sleepify samples; the results are saved and those
 * intervals deleted. execute is synchronized and stores the context first, because
 * findLastSessionStart reads it.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.algorithm.QuantifiedSample;
import com.dradatro.android.me.algorithm.Sample;
import com.dradatro.android.me.algorithm.SleepDetector;
import com.dradatro.android.me.algorithm.merge.Merger;
import com.dradatro.android.me.algorithm.merge.MergerFactory;
import com.dradatro.android.me.algorithm.quantify.Quantifier;
import com.dradatro.android.me.contentProvider.trace.TraceDatabase;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.contentProvider.trace.tables.dailysession.DailySession;
import com.dradatro.android.me.contentProvider.trace.tables.sleepinterval.SleepInterval;
import com.dradatro.android.me.contentProvider.trace.tables.sleepresult.SleepResult;
import com.dradatro.android.me.utils.TimeUtils;
import com.dradatro.android.me.viewmodel.MeSettingsViewModel;
import com.dradatro.android.me.viewmodel.MeViewModel;

import java.util.Collections;
import java.util.List;

public class MergeQuantifySleepifyState extends BaseOrbitState {

    private boolean mergeAll;
    private TraceManager traceManager;
    private Context context;

    public MergeQuantifySleepifyState(long userId, boolean mergeAll) {
        super(userId);
        this.mergeAll = mergeAll;
    }

    @Override
    public synchronized void execute(Context context) throws Exception {
        this.context = context;

        // Runs before any reads so that the window and the last session start are computed against
        // up-to-date daily sessions.
        new CheckDailySessionState().execute(context);

        traceManager = TraceManager.getInstance(context);

        long startTime = computeWindowStart();

        List<Sample> quantifySamples = traceManager.getSamples(userId, startTime, (short) 1);   // quantify
        List<Sample> sleepifySamples = traceManager.getSamples(userId, startTime, (short) 2);   // sleepify'em all
        List<SleepInterval> sleepIntervals = traceManager.getSleepIntervals(userId);

        Merger merge = new MergerFactory().create(MergerFactory.MergeStrategy.PRIORITY_HIGHER_SENSOR_ID);
        merge.setUserId(userId);
        // The merger receives the first session start found in the window and the inverse of
        // mergeAll, so mergeAll true passes false here.
        merge.configure(true, true, findLastSessionStart(), !mergeAll);
        merge.addSamples(quantifySamples);
        merge.addSamples(sleepifySamples);
        merge.setSleepIntervals(sleepIntervals);

        // merge both datasets to 1
        List<Sample> mergeList = merge.merge();

        // merged list to quantify'em all
        if (mergeList.size() > 0) {
            MeSettingsViewModel sVm = MeViewModel.getInstance().getSettingsViewModel();
            float height = sVm.getUserSettings().height.get();
            float weight = sVm.getUserSettings().weight.get();
            int age = sVm.getUserSettings().getAge();
            // Any gender value other than "m", compared ignoring case, maps to 2: "M" gives 1, "f"
            // gives 2.
            int gender = sVm.getUserSettings().gender.get().equalsIgnoreCase("m") ? 1 : 2;

            // The same sleep intervals loaded for the merger are passed to the quantifier.
            Quantifier analyzer = new Quantifier(height, weight, gender, age, sleepIntervals);

            List<QuantifiedSample> quantifiedSamples = analyzer.quantify(mergeList);
            traceManager.saveSamples(userId, quantifiedSamples);
        }

        // auto-detect sleepintervals
        if (sleepIntervals != null && sleepIntervals.size() > 0) {
            // Detection works on the sleepify samples only, not on the merged list.
            SleepDetector ai = new SleepDetector(sleepifySamples, sleepIntervals);
            ai.detect();

            List<SleepResult> results = ai.getResults();
            traceManager.saveResults(results);
            // Deleting the intervals after their results are saved keeps the next run from
            // detecting them again.
            traceManager.deleteSleepIntervals(sleepIntervals);
        }
    }

    /* find last seen session start */
    private long findLastSessionStart() {

        List<DailySession> sessions = TraceDatabase.getInstance(context)
                .getDailySessions(userId, computeWindowStart(), Long.MAX_VALUE);
        // Sessions are ordered by DailySessionComparator and the first one's start is returned;
        // with no sessions the default session start from TimeUtils is used.
        Collections.sort(sessions, new DailySessionComparator(this));

        return sessions != null && sessions.size() > 0 ? sessions.get(0).startTime : TimeUtils.getDefaultSessionStart();
    }


    /* hardcoded 8 day window for merging, sleepintervals...*/
    private long computeWindowStart() {
        // 691,200,000 ms is 8 × 86,400,000 ms, so the range begins eight days before now, passed
        // with the day offset to computeRangeStart.
        return TimeUtils.computeRangeStart(TimeUtils.currentTime() - 691200000L, TimeUtils.getDayOffset());
    }
}
