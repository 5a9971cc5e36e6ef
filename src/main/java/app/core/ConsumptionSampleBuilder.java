/*
 * Builds a consumption-sample relationship entity that links a user id to one serving. Set the
 * user id and the value with the chained setters, then call build, which wraps the value in a
 * single serving data row under an entity keyed by the user id.
 */
package app.core;

import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.Collections;

public class ConsumptionSampleBuilder {
    private String userId;
    private String value;

    public ConsumptionSampleBuilder withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ConsumptionSampleBuilder withValue(String value) {
        this.value = value;
        return this;
    }

    /**
     * A field not set before build is copied as null. Each call creates new objects, and the
     * singleton item list cannot be resized.
     */
    public RelationshipSchema.RelationshipEntity build() {
        DataTables.DataRow dataRow = new DataTables.DataRow();
        dataRow.sampleId = this.value;
        dataRow.sampleType = SampleType.SERVING;
        RelationshipSchema.RelationshipEntity relationshipEntity = new RelationshipSchema.RelationshipEntity();
        relationshipEntity.sampleId = this.userId;
        relationshipEntity.sampleType = SampleType.CONSUMPTION_SAMPLE;
        relationshipEntity.relationshipType = RelationshipType.CONSUMABLE;
        relationshipEntity.items = Collections.singletonList(dataRow);
        return relationshipEntity;
    }
}
