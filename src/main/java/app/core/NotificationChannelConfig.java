/*
 * Value holder for the default notification channel's name and description, with equality, hashing
 * and a string form all based on both fields, either of which may be null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationChannelConfig {

    private String defaultChannelName;
    private String defaultChannelDescription;

    public NotificationChannelConfig(String defaultChannelName, String defaultChannelDescription) {
        this.defaultChannelName = defaultChannelName;
        this.defaultChannelDescription = defaultChannelDescription;
    }

    public final String getDefaultChannelName() {
        return this.defaultChannelName;
    }

    public final String getDefaultChannelDescription() {
        return this.defaultChannelDescription;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once; otherwise other must be this class with both fields
        // equal, where two nulls count as equal.
        if (this != other) {
            if (other instanceof NotificationChannelConfig) {
                NotificationChannelConfig config = (NotificationChannelConfig) other;
                if (!Intrinsics.areEqual(this.defaultChannelName, config.defaultChannelName) || !Intrinsics.areEqual(this.defaultChannelDescription, config.defaultChannelDescription)) {
                    return false;
                }
            } else {
                return false;
            }

        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0; with name null and description "x", the result is 0 * 31 + 120
        // = 120.
        int result = this.defaultChannelName != null ? this.defaultChannelName.hashCode() : 0;
        result = result * 31 + (this.defaultChannelDescription != null ? this.defaultChannelDescription.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ZenvotoNotificationChannelConfig(defaultChannelName=" + this.defaultChannelName + ", defaultChannelDescription=" + this.defaultChannelDescription + ")";
    }
}
