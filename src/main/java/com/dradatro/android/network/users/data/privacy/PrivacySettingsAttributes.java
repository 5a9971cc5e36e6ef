/*
 * Holds one privacy setting as a category of who may see it; the category may be null.
 */
package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.Attributes;
import com.google.gson.annotations.SerializedName;

/**
 * A privacy setting of the user: who may see what the setting is about.
 */
public class PrivacySettingsAttributes extends Attributes {
    private PrivacyCategory privacyCategory;

    public PrivacyCategory getPrivacyCategory() {
        return privacyCategory;
    }

    public void setPrivacyCategory(PrivacyCategory privacyCategory) {
        this.privacyCategory = privacyCategory;
    }

    public enum PrivacyCategory {
        @SerializedName("all") ALL,
        @SerializedName("friends") FRIENDS,
        @SerializedName("nobody") NOBODY
    }
    @Override
    public String toString() {
        return "PrivacySettingsAttributes [privacyCategory=" + privacyCategory + "]";
    }
}
