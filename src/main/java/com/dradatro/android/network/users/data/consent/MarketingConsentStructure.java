package com.dradatro.android.network.users.data.consent;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Body of the marketing consent endpoint: one marketing_consent resource related to its user.
 */
public class MarketingConsentStructure extends CommunicationStructure<MarketingConsentAttributes, Attributes, Meta, CommunicationError> {
    public MarketingConsentStructure() {
    }

    public MarketingConsentStructure(boolean prepare) {
        super(prepare);
    }
}
