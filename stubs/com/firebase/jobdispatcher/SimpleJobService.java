// Stand-in for Firebase JobDispatcher's SimpleJobService (no registry serves the library): runs
// onRunJob on a background thread and finishes the job with its result.
package com.firebase.jobdispatcher;

import android.os.AsyncTask;

public abstract class SimpleJobService extends JobService {

    /** Does the job's work off the main thread; returns RESULT_SUCCESS, RESULT_FAIL_RETRY or RESULT_FAIL_NORETRY. */
    public abstract int onRunJob(JobParameters job);

    @Override
    public boolean onStartJob(final JobParameters job) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return onRunJob(job);
            }

            @Override
            protected void onPostExecute(Integer result) {
                jobFinished(job, result == RESULT_FAIL_RETRY);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
