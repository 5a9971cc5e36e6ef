package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

/**
 * Body of a user search: the search as request; as answer, the search with its "users" relationship and the users found as included resources.
 */
public class UserSearchStructure extends CommunicationStructure<UserSearchAttributes, Attributes, UserSearchMetaData, CommunicationError> {
    public UserSearchStructure() {
    }

    public UserSearchStructure(boolean prepare) {
        super(prepare);
    }
}
