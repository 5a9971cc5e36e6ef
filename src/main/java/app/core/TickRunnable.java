package app.core;

import com.firebase.jobdispatcher.JobParameters;

import com.dradatro.android.me.services.SystemTickService;

/**
 * Holds the arguments for one SystemTickService.runOffsetCheck call so it can be scheduled as a
 * Runnable. All four are fixed at construction.
 */
public class TickRunnable implements Runnable {

    private final SystemTickService service;
    private final int offset;
    private final JobParameters tickListener;
    private final boolean enabled;

    public TickRunnable(SystemTickService service, int offset, JobParameters tickListener, boolean enabled) {
        this.service = service;
        this.offset = offset;
        this.tickListener = tickListener;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        SystemTickService.runOffsetCheck(service, offset, tickListener, enabled);
    }
}
