/*
 * Holds the settings for one CRM configuration: application code and password, contact field id,
 * notification channel settings and a staging flag. All of them are fixed by the constructor,
 * since the class has no setters. Besides plain getters, it maps the staging flag to one of two
 * layout heights, and it provides value-based equals, hashCode and toString.
 */
package app.core;

/**
 * Value holder. equals and hashCode both cover all five fields, so they must change together.
 */
public final class ZenvotoConfig {
    private String applicationCode;
    private String applicationPassword;
    private int contactFieldId;
    private NotificationChannelConfig notificationChannelConfig;
    private boolean useStaging;

    public ZenvotoConfig(String applicationCode, String applicationPassword, int contactFieldId, NotificationChannelConfig notificationChannelConfig, boolean useStaging) {
        this.applicationCode = applicationCode;
        this.applicationPassword = applicationPassword;
        this.contactFieldId = contactFieldId;
        this.notificationChannelConfig = notificationChannelConfig;
        this.useStaging = useStaging;
    }

    public final String getApplicationCode() {
        return this.applicationCode;
    }

    public final String getApplicationPassword() {
        return this.applicationPassword;
    }

    /**
     * The CRM contact field that holds the user id.
     */
    public final int getContactFieldId() {
        return this.contactFieldId;
    }

    public final NotificationChannelConfig getNotificationChannelConfig() {
        return this.notificationChannelConfig;
    }

    /**
     * Picks the layout height from the staging flag: false gives the compact height and true gives
     * the expanded one.
     */
    public final int getHeight() {
        return !this.useStaging ? LayoutSizes.getCompactHeight() : LayoutSizes.getExpandedHeight();
    }

    @Override
    public String toString() {
        return "ZenvotoConfig(applicationCode=" + this.applicationCode + ", applicationPassword=" + this.applicationPassword + ", contactFieldId=" + this.contactFieldId + ", notificationChannelConfig=" + this.notificationChannelConfig + ", useStaging=" + this.useStaging + ")";
    }

    /**
     * Folds the fields in declaration order with multiplier 31, counting null references as 0 and
     * the flag as 1 or 0. For example, contactFieldId 5 with every other field null or false gives
     * 5*31*31 = 4805. The int arithmetic wraps silently on overflow.
     */
    @Override
    public int hashCode() {
        String text = this.applicationCode;
        int hash = (text != null ? text.hashCode() : 0) * 31;
        text = this.applicationPassword;
        hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
        hash = (hash + this.contactFieldId) * 31;
        NotificationChannelConfig channelConfig = this.notificationChannelConfig;
        return (hash + (channelConfig != null ? channelConfig.hashCode() : 0)) * 31 + (this.useStaging ? 1 : 0);
    }

    /**
     * Identity returns true at once; null or any non-ZenvotoConfig returns false, since instanceof
     * is false for null.
     */
    @Override
    public boolean equals(Object object) {
        if(this != object) {
            if(object instanceof ZenvotoConfig) {
                ZenvotoConfig other = (ZenvotoConfig)object;
                if(Preconditions.areEqual(this.applicationCode, other.applicationCode) && Preconditions.areEqual(this.applicationPassword, other.applicationPassword) && this.contactFieldId == other.contactFieldId && Preconditions.areEqual(this.notificationChannelConfig, other.notificationChannelConfig) && this.useStaging == other.useStaging) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
