// Stand-in for Firebase JobDispatcher's Job and Job.Builder (no registry serves the library): the
// description of a job service to run on a trigger.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.os.Bundle;

/**
 * Holds a job's settings, copied from a Builder, with the service kept by its class name; a
 * Builder starts from Trigger.NOW and Lifetime.UNTIL_NEXT_BOOT.
 */
public final class Job implements JobParameters {
    private final String tag;
    private final String service;
    private final JobTrigger trigger;
    private final boolean recurring;
    private final int lifetime;
    private final boolean replaceCurrent;
    private final Bundle extras;

    private Job(Builder builder) {
        this.tag = builder.tag;
        this.service = builder.serviceClass != null ? builder.serviceClass.getName() : null;
        this.trigger = builder.trigger;
        this.recurring = builder.recurring;
        this.lifetime = builder.lifetime;
        this.replaceCurrent = builder.replaceCurrent;
        this.extras = builder.extras;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public boolean isRecurring() {
        return recurring;
    }

    @Override
    public int getLifetime() {
        return lifetime;
    }

    @Override
    public JobTrigger getTrigger() {
        return trigger;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public static final class Builder {
        private String tag;
        private Class<? extends Service> serviceClass;
        private JobTrigger trigger = Trigger.NOW;
        private boolean recurring;
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private boolean replaceCurrent;
        private Bundle extras;

        Builder() {
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** Checks the job and builds it; a job needs a tag and a service. */
        public Job build() {
            // Only a null or empty tag or a missing service fails here, with
            // IllegalStateException; the library's builder validates through its
            // ValidationEnforcer, which throws its own ValidationException.
            if (tag == null || tag.isEmpty()) {
                throw new IllegalStateException("A job needs a tag");
            }
            if (serviceClass == null) {
                throw new IllegalStateException("A job needs a service");
            }
            return new Job(this);
        }
    }
}
