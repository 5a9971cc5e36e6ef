/*
 * Types the privacy settings bodies as a CommunicationStructure of PrivacySettingsAttributes with
 * base Attributes, Meta and CommunicationError.
 */
package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Body of the privacy settings endpoints: the user's privacy settings.
 */
public class PrivacyStructure extends CommunicationStructure<PrivacySettingsAttributes, Attributes, Meta, CommunicationError> {
    public PrivacyStructure() {
    }

    /**
     * Passes prepare on to the base constructor unchanged.
     */
    public PrivacyStructure(boolean prepare) {
        super(prepare);
    }
}
