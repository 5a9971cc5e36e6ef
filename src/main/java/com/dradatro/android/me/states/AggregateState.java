/*
 * Recomputes activity aggregates for one user and stores them. execute picks a start time, loads
 * daily sessions and intervals from that start, plus all stored sessions and sleep intervals from
 * time 0, and hands them to a run-session aggregator. The aggregates are then saved to the trace
 * database together with the session list and written back as daily sessions through TraceManager.
 * While the settings flag is unset, the start is 0 and the whole history is aggregated. Once a
 * start-0 run completes, it sets the flag, and later runs start fourteen days before the current
 * daily session.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.algorithm.aggregation.Aggregator;
import com.dradatro.android.me.algorithm.aggregation.AggregatorFactory;
import com.dradatro.android.me.contentProvider.trace.TraceDatabase;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.contentProvider.trace.tables.aggregate.Aggregate;
import com.dradatro.android.me.contentProvider.trace.tables.dailysession.DailySession;
import com.dradatro.android.me.contentProvider.trace.tables.interval.Interval;
import com.dradatro.android.me.contentProvider.trace.tables.sleepinterval.SleepInterval;
import com.dradatro.android.me.utils.TimeUtils;
import com.dradatro.android.me.viewmodel.MeSettingsViewModel;
import com.dradatro.android.me.viewmodel.MeViewModel;

import java.util.ArrayList;
import java.util.List;

public class AggregateState extends BaseOrbitState {

    public AggregateState(long userId) {
        super(userId);
    }

    @Override
    public void execute(Context context) throws Exception {
        long start = computeStartTime();

        ArrayList dailySessions = new ArrayList<>(TraceManager.getInstance(context)
                .getDailySessions(userId, start).values());
        List<Interval> intervals = TraceManager.getInstance(context).getIntervals(userId, start);
        // Sessions and sleep intervals are read over the full range 0 to Long.MAX_VALUE whatever
        // the start is, so even a partial run gives the aggregator the whole history of these two.
        List<DailySession> sessions = TraceDatabase.getInstance(context).getDailySessions(userId, 0, Long.MAX_VALUE);

        List<SleepInterval> sleepIntervals = TraceManager.getInstance(context).getSleepIntervals(userId, 0, Long.MAX_VALUE, true);

        Aggregator aggregate = new AggregatorFactory().create(AggregatorFactory.AggregatorType.RUN_SESSION_AGGREGATOR);
        aggregate.setDailySessions(dailySessions);
        aggregate.setIntervals(intervals);
        aggregate.setSessions(sessions);
        aggregate.setSleepIntervals(sleepIntervals);

        List<Aggregate> aggregates = aggregate.aggregate();

        // The database save happens before TraceManager rewrites the daily sessions from the same
        // aggregate list.
        TraceDatabase.getInstance(context).saveAggregates(aggregates, sessions);
        TraceManager.getInstance(context).saveDailySessions(userId, aggregates);

        // at full recalculation, mark this fix
        if (start == 0)
            MeViewModel.getInstance().getSettingsViewModel().getAppSettings().getIsFullAggregationFixCompleteMigrated.set(true);
    }

    private long computeStartTime() {
        // aggregate the complete history once, afterwards
        // only two weeks before the current daily session
        MeSettingsViewModel sVm = MeViewModel.getInstance().getSettingsViewModel();
        // forceAll stays true until a run with start 0 sets the flag, so every execute before that
        // aggregates everything.
        boolean forceAll = !sVm.getAppSettings().getIsFullAggregationFixCompleteMigrated.get();
        DailySession lastAggregate = TraceDatabase.getInstance().getDailySession(TimeUtils.currentDay());
        // Example: if the current daily session starts at T, the start becomes T minus
        // 1,209,600,000 ms, which is 14 × 86,400,000 ms.
        long startTime = forceAll ? 0 : lastAggregate.startTime - 1209600000L;
        return startTime;
    }
}
