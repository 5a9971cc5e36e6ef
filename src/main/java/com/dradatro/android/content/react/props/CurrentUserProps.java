/*
 * Builds the current user props bundle that getKey files under the currentUser key, through
 * chained setters that each return this. The constructor always stores the isChinese flag. The
 * string and Integer setters skip null, so a null argument leaves the key absent or keeps any
 * value an earlier call stored. isPremium and subscription share the nested subscription entry, so
 * the order of those calls decides whether it survives.
 */
package com.dradatro.android.content.react.props;

import android.os.Bundle;

import app.core.UserSession;

/**
 * This is a utility class for creating React Native UI props for CurrentUser
 */

public class CurrentUserProps extends LaunchProps {

    public CurrentUserProps() {
        // This flag uses the AppConfig key name, yet it is written into this current user bundle.
        bundle.putBoolean(AppConfig.CURRENT_USER_IS_CHINESE, UserSession.getInstance().isChinese());
    }

    public CurrentUserProps id(String id) {
        if (id != null) {
            bundle.putString(CurrentUser.ID, id);
        }
        return this;
    }

    public CurrentUserProps firstName(String firstName) {
        if (firstName != null) {
            bundle.putString(CurrentUser.FIRST_NAME, firstName);
        }
        return this;
    }

    public CurrentUserProps lastName(String lastName) {
        if (lastName != null) {
            bundle.putString(CurrentUser.LAST_NAME, lastName);
        }
        return this;
    }

    public CurrentUserProps avatarUrl(String avatarUrl) {
        if (avatarUrl != null) {
            bundle.putString(CurrentUser.AVATAR_URL, avatarUrl);
        }
        return this;
    }

    /**
     * The null check comes before the Integer is unboxed into putInt. The two setters below follow
     * the same rule.
     */
    public CurrentUserProps unitSystemDistance(Integer unitSystemDistance) {
        if (unitSystemDistance != null) {
            bundle.putInt(CurrentUser.UNIT_SYSTEM_DISTANCE, unitSystemDistance);
        }
        return this;
    }

    public CurrentUserProps unitSystemTemperature(Integer unitSystemTemperature) {
        if (unitSystemTemperature != null) {
            bundle.putInt(CurrentUser.UNIT_SYSTEM_TEMPERATURE, unitSystemTemperature);
        }
        return this;
    }

    public CurrentUserProps unitSystemWeight(Integer unitSystemWeight) {
        if (unitSystemWeight != null) {
            bundle.putInt(CurrentUser.UNIT_SYSTEM_WEIGHT, unitSystemWeight);
        }
        return this;
    }

    public CurrentUserProps accessToken(String accessToken) {
        if (accessToken != null) {
            bundle.putString(CurrentUser.ACCESS_TOKEN, accessToken);
        }
        return this;
    }

    /**
     * Passing false removes any subscription bundle set earlier. Calling subscription afterwards
     * adds it back, so call isPremium(false) last if the subscription must stay absent.
     */
    public CurrentUserProps isPremium(boolean isPremium) {
        bundle.putBoolean(CurrentUser.IS_PREMIUM, isPremium);
        if (!isPremium) {
            bundle.remove(CurrentUser.SUBSCRIPTION);
        }
        return this;
    }

    /**
     * Packs the four values into a nested Bundle under the subscription key. The three long values
     * are always stored, even when zero, while a null status is left out of the nested bundle.
     */
    public CurrentUserProps subscription(long paidContractSince, String status, long validFrom, long validTo) {
        Bundle subscription = new Bundle();
        subscription.putLong(CurrentUser.Subscription.PAID_CONTRACT_SINCE, paidContractSince);
        if (status != null) {
            subscription.putString(CurrentUser.Subscription.STATUS, status);
        }
        subscription.putLong(CurrentUser.Subscription.VALID_FROM, validFrom);
        subscription.putLong(CurrentUser.Subscription.VALID_TO, validTo);

        bundle.putBundle(CurrentUser.SUBSCRIPTION, subscription);
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.CURRENT_USER;
    }
}
