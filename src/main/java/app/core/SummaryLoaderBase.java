/*
 * Each loader instance handles one request: create picks the subclass for a time frame, load
 * stores the application context, range and listener and starts the task on the shared thread
 * pool. doInBackground checks the static cache under a key built from the period and range, falls
 * back to the subclass's build and stores the result, and onPostExecute hands it to the listener
 * on the main thread.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the summary of one time frame (day, week, month or year) off the main thread and hands it
 * to a LoadListener. Results are cached per time frame and range until clearCache(), which a
 * finished sync calls.
 */
public abstract class SummaryLoaderBase extends AsyncTask<Void, Void, SummaryResult> {

    public interface LoadListener {
        void onSummaryLoaded(SummaryResult summary);
    }

    /**
     * Shared by all loaders across threads; every access synchronizes on the map itself.
     */
    private static final Map<String, SummaryResult> cache = new HashMap<>();

    protected Context context;
    protected DateRange range;
    private LoadListener listener;

    /**
     * Day and any value not listed both fall through to DaySummaryBuilder.
     */
    public static SummaryLoaderBase create(TimeFrame timeFrame) {
        switch (timeFrame) {
            case Week:
                return new WeekSummaryLoader();
            case Month:
                return new MonthSummaryBuilder();
            case Year:
                return new YearSummaryLoader();
            case Day:
            default:
                return new DaySummaryBuilder();
        }
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    protected abstract TimeFrame getPeriod();

    /** Runs on a background thread. */
    public abstract SummaryResult build();

    public void load(Context context, DateRange range, LoadListener listener) {
        // The application context is kept rather than the caller's context, so a running task does
        // not hold on to an activity.
        this.context = context.getApplicationContext();
        this.range = range;
        this.listener = listener;
        // An AsyncTask can be executed only once, so a second load on the same instance fails;
        // create a new loader per request.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String cacheKey() {
        // Example: a week range gives "Week:" followed by the start and end ISO strings, separated
        // by colons.
        return getPeriod().name() + ":" + range.start.toIsoString() + ":" + range.end.toIsoString();
    }

    @Override
    protected SummaryResult doInBackground(Void... voids) {
        String key = cacheKey();
        // The lock is released while build runs, so two loaders with the same key may both build,
        // and the later put replaces the earlier result.
        synchronized (cache) {
            SummaryResult cached = cache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        SummaryResult result = build();
        // Null and cancelled results are not stored, so the next load for that key builds again.
        if (result != null && !isCancelled()) {
            synchronized (cache) {
                cache.put(key, result);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(SummaryResult summaryResult) {
        if (listener != null && !isCancelled()) {
            listener.onSummaryLoaded(summaryResult);
        }
    }
}
