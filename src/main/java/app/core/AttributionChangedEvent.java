/*
 * Immutable value event carrying one attribution string. Equality uses Preconditions.areEqual on
 * that string, and hashCode is the string's hash, or 0 for null, so the string alone decides
 * identity.
 */
package app.core;

public final class AttributionChangedEvent {
    private final String attributionData;

    public AttributionChangedEvent(String attributionData) {
        super();
        // The field is assigned only after checkParameterIsNotNull returns for the incoming
        // string.
        Preconditions.checkParameterIsNotNull(attributionData, "attributionData");
        this.attributionData = attributionData;
    }

    public final String getAttributionData() {
        return this.attributionData;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AttributionChangedEvent)
                || !Preconditions.areEqual(this.attributionData, ((AttributionChangedEvent) object).attributionData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String data = this.attributionData;
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AttributionChangedEvent(attributionData=" + this.attributionData + ")";
    }
}
