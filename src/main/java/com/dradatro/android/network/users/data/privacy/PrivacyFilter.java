package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Filter of the privacy settings request: the feature a setting is about, such as "privacy_leaderboard_me".
 */
public class PrivacyFilter extends QueryMap {
    private static final String KEY = "filter";
    private String privacyFeatureName;

    @Override
    public String getKey() {
        return KEY;
    }

    public String getPrivacyFeatureName() {
        return privacyFeatureName;
    }

    public void setPrivacyFeatureName(String privacyFeatureName) {
        this.privacyFeatureName = privacyFeatureName;
    }
}
