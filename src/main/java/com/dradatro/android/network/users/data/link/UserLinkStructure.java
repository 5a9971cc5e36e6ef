package com.dradatro.android.network.users.data.link;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * Answer of the user link request: the user linked to an account of another provider.
 */
public class UserLinkStructure extends CommunicationStructure<Attributes, Attributes, Meta, CommunicationError> {
}
