/*
 * Tracks one sample's id, version, deletion time and fixed type, with -1 in version and deletedAt
 * meaning not set. Built from a Resource, it takes type, id and version from it, while the
 * type-only constructor leaves the id null and both numbers at -1.
 */
package app.core;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;

public class SampleInfo {

    private String sampleId;
    /**
     * Field initialisers run before the constructor body, so the resource constructor overwrites
     * this -1 while deletedAt keeps its own.
     */
    private long version = -1;
    private long deletedAt = -1;
    private final SampleType type;

    public SampleInfo(Resource<SampleAttributes> resource) {
        this.type = SampleType.parse(resource);
        this.sampleId = resource.getId();
        this.version = resource.getAttributes().getVersion();
    }

    public SampleInfo(SampleType type) {
        this.type = type;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public SampleType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SampleInfo{"
                + "sampleId='" + sampleId + '\''
                + ", version=" + version
                + ", deletedAt=" + deletedAt
                + ", type=" + type
                + '}';
    }
}
