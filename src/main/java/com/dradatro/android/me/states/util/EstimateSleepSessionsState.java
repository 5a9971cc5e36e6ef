package com.dradatro.android.me.states.util;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.MeContentProvMgr;
import app.core.QuantifiedTraceSchema;
import o.SampleDatabase;
import app.core.SessionColumns;
import app.core.SleepSessionTables;
import app.core.SleepUtil;
import app.core.TimeZoneCache;
import app.core.TimezoneSampleSchema;
import app.core.UserSession;

/**
 * Estimates missing sleep sessions for the last 14 days from periods of inactivity in aggregated
 * quantified traces.
 */
public class EstimateSleepSessionsState extends BlockingOperation
{
    @Override
    public void initialize(Context context) throws Exception
    {
        CalendarDate startDate = CalendarDate.today().minusDays(14);
        MeContentProvMgr contentProvMgr = MeContentProvMgr.getInstance(context);
        List<SessionColumns.DailySession> dailySessions = contentProvMgr.getDailySessionsSince(UserSession.getInstance().userId.get().longValue(), startDate);

        SleepUtil.ensureInitialized();

        // Each day is paired with the one before it, so at least two sessions are needed and the
        // first one is never estimated.
        if (dailySessions != null&&dailySessions.size() > 1)
        {
            for (int i=1; i<dailySessions.size(); i++)
            {
                SessionColumns.DailySession dailySession = dailySessions.get(i);
                SessionColumns.DailySession previousDailySession=dailySessions.get(i-1);

                if (dailySession != null)
                {
                    long[] sleepSession = findSleepInterval(context, dailySession,previousDailySession);
                    // sleepSession is null when no interval qualifies, and it is passed on as is.
                    SleepUtil.saveSleepInterval(dailySession.sampleId, sleepSession);
                }
            }
        }
    }

    public long[] findSleepInterval(Context context, SessionColumns.DailySession dailySession, SessionColumns.DailySession previousDailySession)
    {
        // only use daily sessions that are eligible for sleep session estimation
        if (!isEligibleForEstimate(context, dailySession,previousDailySession))
        {
            return null;
        }

        // get all quantified traces between 4 hours before daily session start and 13 hours after
        long startTimestamp = dailySession.startTimestamp - (4 * 60 * 60 * 1000);
        // The window is 17 hours wide. A session starting at 07:00 reads traces from 03:00 to
        // 20:00. The int products stay in range, since 13 h is 46,800,000 ms.
        long endTimestamp = dailySession.startTimestamp + (13 * 60 * 60 * 1000);

        SampleDatabase sampleStore = SampleDatabase.getInstance(context);
        List<QuantifiedTraceSchema.QuantifiedTrace> qTraces = sampleStore.getQuantifiedTraces(UserSession.getInstance().userId.get().longValue(), startTimestamp, endTimestamp, QuantifiedTraceSchema.QuantifiedTraceType.AggregatedQuantifiedTrace);

        // see if there is a period of non-activity between 4 hours before and 13 hours after daily session
        char[] qTraceArray = new char[qTraces.size()];
        for (int i=0; i<qTraces.size(); i++)
        {
            QuantifiedTraceSchema.QuantifiedTrace qTrace = qTraces.get(i);
            if (qTrace != null)
            {
                // determine if there was some activity in there based on steps and active minutes
                if (qTrace.steps <= 60 && qTrace.activeMinutes <= 1)
                {
                    // A trace counts as inactive with at most 60 steps and at most 1 active
                    // minute.
                    qTraceArray[i] = '0';
                }
                else
                {
                    qTraceArray[i] = '1';
                }
            }
        }

        String qTraceString = new String(qTraceArray);
        // Splitting on "1" leaves the inactive runs, and trailing empty strings are dropped.
        // "0011000" gives ["00", "", "000"]. All-active input gives an empty array, and empty
        // input gives [""].
        String[] zeroStringArray = qTraceString.split("1");

        // find the longest period of non-activity
        String zeros = null;
        int zeroStringIndex = 0;
        if (zeroStringArray != null && zeroStringArray.length > 0)
        {
            zeros = zeroStringArray[0];
            // Strict > keeps the earliest of equally long runs.
            for (int i=0; i<zeroStringArray.length; i++)
            {
                if (zeroStringArray[i].length() > zeros.length())
                {
                    zeros = zeroStringArray[i];
                }
            }

            // No earlier run is as long as the chosen one, so its text cannot occur sooner and
            // indexOf lands on it.
            zeroStringIndex = qTraceString.indexOf(zeros);
        }

        // An empty run only arises from an empty trace list. Its index 0 then fails the bound
        // check.
        if (zeros != null && zeroStringIndex >= 0 && zeroStringIndex < qTraces.size())
        {
            int beginIndex = zeroStringIndex;
            // A run of length n at index b covers entries b through b+n-1.
            int endIndex = zeroStringIndex + zeros.length() - 1;

            // skip a period of non-activity that reaches the end of the range
            if (endIndex == qTraces.size()-1)
            {
                // A run touching the window's end may continue beyond it, so its true length is
                // unknown.
                return null;
            }

            long sleepTstampBegin = qTraces.get(beginIndex).timeSegment;
            // The duration spans the segment values of the first and last inactive trace.
            long sleepTstampEnd = qTraces.get(endIndex).timeSegment;

            // check if this time interval is already covered by a sleep session
            if (MeContentProvMgr.getInstance(context).getIntersectingSleepSessionCount(UserSession.getInstance().userId.get().longValue(), sleepTstampBegin, sleepTstampEnd) > 0)
            {
                return null;
            }

            // only return this interval if it is long enough to consider it a session
            long sessionDuration = sleepTstampEnd - sleepTstampBegin;
            // Both bounds are exclusive: 3 h is 10,800,000 ms and 10 h is 36,000,000 ms.
            if (sessionDuration > 3 * 60 * 60 * 1000 && sessionDuration < 10 * 60 * 60 * 1000)
            {
                return new long[] { sleepTstampBegin, sleepTstampEnd };
            }
        }

        return null;
    }

    /**
     * Requires at least 500 steps on the previous day and at least 100 on this one. There must be
     * no time zone change between them and now, and no open-ended sleep session. Null sessions are
     * never eligible.
     */
    public boolean isEligibleForEstimate(Context context, SessionColumns.DailySession dailySession, SessionColumns.DailySession previousdailySession)
    {
        if(dailySession != null && previousdailySession !=null)
        {
            // make sure something important happened before this
            if (previousdailySession.steps < 500)
            {
                return false;
            }

            // make sure light activity happened after this
            boolean afterActivity = false;
            if (dailySession.steps >= 100)
            {
                afterActivity = true;
            }

            if (!afterActivity)
            {
                return false;
            }

            // user was not in different time zone than current time zone
            boolean travelMode = false;
            // Covers the span from the previous session's start to this session's end.
            List<TimezoneSampleSchema.TimezoneSample> previousTimeZoneSample = TimeZoneCache.getInstance(context).getTimeZonesBetween(previousdailySession.startTimestamp, dailySession.endTimestamp);
            TimezoneSampleSchema.TimezoneSample currentTimeZoneSample = TimeZoneCache.getInstance(context).findTimeZone(System.currentTimeMillis());

            if (previousTimeZoneSample != null && currentTimeZoneSample != null)
            {
                Iterator<TimezoneSampleSchema.TimezoneSample> iterator = previousTimeZoneSample.iterator();
                TimezoneSampleSchema.TimezoneSample timeZoneSample;

                while (iterator.hasNext())
                {
                    timeZoneSample = iterator.next();
                    if (timeZoneSample.startTimestampZoneOffset != currentTimeZoneSample.startTimestampZoneOffset)
                    {
                        travelMode = true;
                        break;
                    }
                }
            }

            // A missing current time zone sample makes the session ineligible.
            boolean currentTimeZone = (currentTimeZoneSample!=null&&currentTimeZoneSample.startTimestampZoneOffset == dailySession.startTimestampZoneOffset);
            if (!currentTimeZone || travelMode)
            {
                return false;
            }

            // there is no open-ended sleep session (user was not in a sleep session when this dailysession starts)
            SleepSessionTables.SleepSession lastSleepSession = MeContentProvMgr.getInstance(context).getLastSleepSession(UserSession.getInstance().userId.get().longValue());

            return !(lastSleepSession != null&&lastSleepSession.isOpenEnded());
        }

        return false;
    }
}
