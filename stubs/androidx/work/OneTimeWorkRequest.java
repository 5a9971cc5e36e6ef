// Stand-in for WorkManager's OneTimeWorkRequest (no registry serves a WorkManager that this build can use; this one is
// the early API the code is written for). Work runs in this process on a background executor. Work to run once.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class OneTimeWorkRequest {
    private final UUID id = UUID.randomUUID();
    private final Class<? extends Worker> workerClass;
    private final Set<String> tags;

    private OneTimeWorkRequest(Builder builder) {
        this.workerClass = builder.workerClass;
        this.tags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.tags));
    }

    public UUID getId() {
        return id;
    }

    public Class<? extends Worker> getWorkerClass() {
        return workerClass;
    }

    public Set<String> getTags() {
        return tags;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
