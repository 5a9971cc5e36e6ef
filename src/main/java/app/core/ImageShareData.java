/*
 * Immutable value holder for one image share: a sport type name, three display values and a route
 * trace of coordinates. The no-argument constructor leaves every field null. Equality, hashing and
 * toString cover all five fields in the same order.
 */
package app.core;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class ImageShareData {
    private String sportTypeName;

    public final String getSportTypeName() {
        return this.sportTypeName;
    }

    private ImageShareValue valueLeft;

    public final ImageShareValue getValueLeft() {
        return this.valueLeft;
    }

    private ImageShareValue valueCenter;

    public final ImageShareValue getValueCenter() {
        return this.valueCenter;
    }

    private ImageShareValue valueRight;

    public final ImageShareValue getValueRight() {
        return this.valueRight;
    }

    private List<LatLng> trace;

    public final List<LatLng> getTrace() {
        return this.trace;
    }

    public ImageShareData() {
    }

    /**
     * Fields store the passed references directly, so the trace list is shared with the caller.
     */
    public ImageShareData(String sportTypeName, ImageShareValue valueLeft, ImageShareValue valueCenter, ImageShareValue valueRight, List<LatLng> trace) {
        this.sportTypeName = sportTypeName;
        this.valueLeft = valueLeft;
        this.valueCenter = valueCenter;
        this.valueRight = valueRight;
        this.trace = trace;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise the other object must be an ImageShareData
        // with all five fields matching through Preconditions.areEqual.
        if (this != other) {
            if (other instanceof ImageShareData) {
                ImageShareData that = (ImageShareData) other;
                if (Preconditions.areEqual(this.sportTypeName, that.sportTypeName) && Preconditions.areEqual(this.valueLeft, that.valueLeft) && Preconditions.areEqual(this.valueCenter, that.valueCenter) && Preconditions.areEqual(this.valueRight, that.valueRight) && Preconditions.areEqual(this.trace, that.trace)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0. An instance built with the no-argument constructor hashes to
        // 0. With only a sport name "a" (hash 97), the result is 97 * 31^4.
        int result = this.sportTypeName != null ? this.sportTypeName.hashCode() : 0;
        result = result * 31 + (this.valueLeft != null ? this.valueLeft.hashCode() : 0);
        result = result * 31 + (this.valueCenter != null ? this.valueCenter.hashCode() : 0);
        result = result * 31 + (this.valueRight != null ? this.valueRight.hashCode() : 0);
        result = result * 31 + (this.trace != null ? this.trace.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ImageShareData(sportTypeName=").append(this.sportTypeName).append(", valueLeft=").append(this.valueLeft).append(", valueCenter=").append(this.valueCenter).append(", valueRight=").append(this.valueRight).append(", trace=").append(this.trace).append(")").toString();
    }
}
