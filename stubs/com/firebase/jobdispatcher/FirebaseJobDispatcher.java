// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (no registry serves the library):
// builds jobs and hands them to its driver, which runs them on their trigger.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;
    public static final int SCHEDULE_RESULT_NO_DRIVER_AVAILABLE = 2;
    public static final int SCHEDULE_RESULT_UNSUPPORTED_TRIGGER = 3;
    public static final int SCHEDULE_RESULT_BAD_SERVICE = 4;
    public static final int CANCEL_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_UNKNOWN_ERROR = 1;
    public static final int CANCEL_RESULT_NO_DRIVER_AVAILABLE = 2;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        if (!driver.isAvailable()) {
            return SCHEDULE_RESULT_NO_DRIVER_AVAILABLE;
        }
        return driver.schedule(job);
    }

    /** Like schedule, but throws when the job could not be scheduled. */
    public void mustSchedule(Job job) {
        int result = schedule(job);
        if (result != SCHEDULE_RESULT_SUCCESS) {
            throw new ScheduleFailedException(result);
        }
    }

    public int cancel(String tag) {
        if (!driver.isAvailable()) {
            return CANCEL_RESULT_NO_DRIVER_AVAILABLE;
        }
        return driver.cancel(tag);
    }

    public int cancelAll() {
        if (!driver.isAvailable()) {
            return CANCEL_RESULT_NO_DRIVER_AVAILABLE;
        }
        return driver.cancelAll();
    }

    public static final class ScheduleFailedException extends RuntimeException {
        public final int error;

        public ScheduleFailedException(int error) {
            super("Failed to schedule job, error " + error);
            this.error = error;
        }
    }
}
