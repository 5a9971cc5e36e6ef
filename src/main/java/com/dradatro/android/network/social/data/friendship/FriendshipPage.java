/*
 * Holds the page size of the friendships list request under the key "page"; size may stay null.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Paging of the friendships request: page[size].
 */
public class FriendshipPage extends QueryMap {
    private static final String KEY = "page";
    private Integer size;

    @Override
    public String getKey() {
        return KEY;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
