/*
 * Immutable value event carrying one UTM parameter string. Equality uses Preconditions.areEqual on
 * that string, and hashCode is the string's hash, or 0 for null.
 */
package app.core;

public final class UtmParametersEvent {
    private final String parametersData;

    public UtmParametersEvent(String utmData) {
        super();
        // The check reports the field name parametersData rather than the constructor's argument
        // name utmData.
        Preconditions.checkParameterIsNotNull(utmData, "parametersData");
        this.parametersData = utmData;
    }

    public final String getParametersData() {
        return this.parametersData;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof UtmParametersEvent)
                || !Preconditions.areEqual(this.parametersData, ((UtmParametersEvent) object).parametersData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.parametersData;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UtmParametersEvent(parametersData=" + this.parametersData + ")";
    }
}
