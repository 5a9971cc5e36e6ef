package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;
import java.util.List;

/**
 * A user search: the kind of search ("name", "any_email", "facebook_id") and the values to look
 * for. The result's "users" relationship names the users found, which come as included users.
 */
public class UserSearchAttributes extends Attributes {
    private String searchType;
    private List<String> searchValues;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public List<String> getSearchValues() {
        return searchValues;
    }

    public void setSearchValues(List<String> searchValues) {
        this.searchValues = searchValues;
    }

    @Override
    public String toString() {
        return "UserSearchAttributes [searchType=" + searchType + ", searchValues=" + searchValues + "]";
    }
}
