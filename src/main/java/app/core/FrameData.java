package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the detail screen for each time frame: every day, week, month and year from the
 * user's first daily session up to today, oldest first, so that the last item holds today. The
 * lists are built off the main thread and set, and the listener told, on the main thread, unless
 * the load was cancelled.
 */
public class FrameData {

    /** Told when the lists are built. */
    public interface Listener {
        void setupViewPager();
    }

    public List<DateRange> dayItems = new ArrayList<>();
    public List<DateRange> weekItems = new ArrayList<>();
    public List<DateRange> monthItems = new ArrayList<>();
    public List<DateRange> yearItems = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile int generation;
    private Thread loadThread;

    public void load(Context context, final Listener listener) {
        final Context appContext = context.getApplicationContext();
        cancelled = false;
        final int loadGeneration = ++generation;
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<List<DateRange>> lists = build(appContext);
                if (cancelled || loadGeneration != generation) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && loadGeneration == generation) {
                            // The lists are swapped in on the main thread, where the pager reads them.
                            dayItems = lists.get(0);
                            weekItems = lists.get(1);
                            monthItems = lists.get(2);
                            yearItems = lists.get(3);
                            listener.setupViewPager();
                        }
                    }
                });
            }
        }, "FrameData");
        loadThread.start();
    }

    /** Stops a running load; its listener is not told any more. */
    public void cancel() {
        cancelled = true;
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }
    }

    /** The day, week, month and year ranges, in this order. */
    private List<List<DateRange>> build(Context context) {
        CalendarDate today = CalendarDate.today();
        long firstTimestamp = MeContentProvMgr.getInstance(context).getFirstDailySessionStartTimestamp(MeUtils.getUserId());
        CalendarDate first = firstTimestamp > 0 ? new CalendarDate(firstTimestamp) : today.copy();
        if (first.isAfter(today)) {
            first = today.copy();
        }

        List<DateRange> days = new ArrayList<>();
        for (CalendarDate day = first.copy(); !day.isAfter(today) && !cancelled; day.plusDays(1)) {
            days.add(range(day.copy(), day.copy(), today));
        }

        List<DateRange> weeks = new ArrayList<>();
        for (CalendarDate start = first.startOfWeek(); !start.isAfter(today) && !cancelled; start.plusDays(7)) {
            weeks.add(range(start.copy(), start.copy().plusDays(6), today));
        }

        List<DateRange> months = new ArrayList<>();
        for (CalendarDate start = new CalendarDate(1, first.month, first.year); !start.isAfter(today) && !cancelled; start.plusMonth()) {
            months.add(range(start.copy(), start.copy().plusMonth().yesterday(), today));
        }

        List<DateRange> years = new ArrayList<>();
        for (int year = first.year; year <= today.year && !cancelled; year++) {
            years.add(range(new CalendarDate(1, 1, year), new CalendarDate(31, 12, year), today));
        }

        List<List<DateRange>> lists = new ArrayList<>();
        lists.add(days);
        lists.add(weeks);
        lists.add(months);
        lists.add(years);
        return lists;
    }

    /** The range's current date is today while the range holds it, else its first day. */
    private static DateRange range(CalendarDate start, CalendarDate end, CalendarDate today) {
        DateRange range = new DateRange();
        range.start = start;
        range.end = end;
        range.current = today.isBetween(start, end) ? today.copy() : start.copy();
        return range;
    }
}
