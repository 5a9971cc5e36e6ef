/*
 * Runs SystemTickService's static offset check later, on whatever thread executes it, with the
 * service, offset, job parameters and enabled flag captured at construction.
 */
package app.core;

import com.firebase.jobdispatcher.JobParameters;

import com.dradatro.android.me.services.SystemTickService;

public class TickRunnable implements Runnable {

    private final SystemTickService service;
    private final int offset;
    private final JobParameters jobParameters;
    private final boolean enabled;

    public TickRunnable(SystemTickService service, int offset, JobParameters jobParameters, boolean enabled) {
        this.service = service;
        this.offset = offset;
        this.jobParameters = jobParameters;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        SystemTickService.runOffsetCheck(service, offset, jobParameters, enabled);
    }
}
