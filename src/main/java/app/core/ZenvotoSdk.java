package app.core;

import android.app.Application;

/**
 * The setup of the push SDK (PushManager.initialize): the application, the CRM application code
 * and password, staging or production, and the name and description of the default notification
 * channel. Part of the stand-in for the CRM (mobile engage) SDK; the CRM server is a host not
 * rebuilt, so the credentials are only kept, never sent anywhere.
 */
public final class ZenvotoSdk {

    private final Application application;
    private final String applicationCode;
    private final String applicationPassword;
    private final boolean useStaging;
    private final String defaultChannelName;
    private final String defaultChannelDescription;

    private ZenvotoSdk(Builder builder) {
        this.application = builder.application;
        this.applicationCode = builder.applicationCode;
        this.applicationPassword = builder.applicationPassword;
        this.useStaging = builder.useStaging;
        this.defaultChannelName = builder.defaultChannelName;
        this.defaultChannelDescription = builder.defaultChannelDescription;
    }

    public Application getApplication() {
        return application;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getApplicationPassword() {
        return applicationPassword;
    }

    public boolean isUseStaging() {
        return useStaging;
    }

    public String getDefaultChannelName() {
        return defaultChannelName;
    }

    public String getDefaultChannelDescription() {
        return defaultChannelDescription;
    }

    @Override
    public String toString() {
        return "ZenvotoSdk(applicationCode=" + applicationCode + ", useStaging=" + useStaging
                + ", defaultChannelName=" + defaultChannelName + ")";
    }

    public static final class Builder {
        private Application application;
        private String applicationCode;
        private String applicationPassword;
        private boolean useStaging;
        private String defaultChannelName;
        private String defaultChannelDescription;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setCredentials(String applicationCode, String applicationPassword) {
            this.applicationCode = applicationCode;
            this.applicationPassword = applicationPassword;
            return this;
        }

        public Builder setUseStaging(boolean useStaging) {
            this.useStaging = useStaging;
            return this;
        }

        public Builder setDefaultChannel(String name, String description) {
            this.defaultChannelName = name;
            this.defaultChannelDescription = description;
            return this;
        }

        /**
         * The application is needed to show notifications, so a setup without one is refused.
         */
        public ZenvotoSdk build() {
            if (application == null) {
                throw new IllegalStateException("ZenvotoSdk needs an application");
            }
            return new ZenvotoSdk(this);
        }
    }
}
