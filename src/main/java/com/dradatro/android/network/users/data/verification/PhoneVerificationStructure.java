package com.dradatro.android.network.users.data.verification;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Body of the phone verification requests: one phone_verification resource.
 */
public class PhoneVerificationStructure extends CommunicationStructure<PhoneVerificationAttributes, Attributes, Meta, CommunicationError> {
}
