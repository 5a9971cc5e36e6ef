/*
 * Holds an icon resource id plus value and unit texts, and compares, hashes and prints by those
 * three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ImageShareValue {

    private String value;
    private String unit;

    /**
     * Icon resource identifier
     */
    private int iconResId;

    public final int getIconResId() {
        return this.iconResId;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getUnit() {
        return this.unit;
    }

    /**
     * Equal if it is the same object, or another ImageShareValue with the same icon id and
     * null-safe equal value and unit.
     */
    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImageShareValue) {
                ImageShareValue that = (ImageShareValue) other;
                if (this.iconResId == that.iconResId && Intrinsics.areEqual(this.value, that.value)
                        && Intrinsics.areEqual(this.unit, that.unit)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Computes (iconResId * 31 + hash(value)) * 31 + hash(unit), with null counting as 0. Example:
     * id 1 with both texts null gives 961.
     */
    @Override public int hashCode() {
        int iconHash = this.iconResId * 31;
        String text = this.value;
        int result = (iconHash + (text != null ? text.hashCode() : 0)) * 31;
        text = this.unit;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override public String toString() {
        return "ImageShareValue(iconResId=" + this.iconResId + ", value=" + this.value + ", unit="
                + this.unit + ")";
    }

}
