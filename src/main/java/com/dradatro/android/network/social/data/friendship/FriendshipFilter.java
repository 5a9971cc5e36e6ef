/*
 * Collects the filter values of the friendships list request; getKey returns "filter", matching
 * the filter map of getFriendshipsV1. Each field may stay null.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Filter of the friendships request: status, whether the user asked for them, and changed since (ms).
 */
public class FriendshipFilter extends QueryMap {
    private static final String KEY = "filter";
    private String status;
    private Boolean initiator;
    /**
     * Per FriendshipMeta, the next page is asked for from the previous page's lastUpdatedAt, which
     * goes here.
     */
    private Long updatedSince;

    @Override
    public String getKey() {
        return KEY;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getInitiator() {
        return initiator;
    }

    public void setInitiator(Boolean initiator) {
        this.initiator = initiator;
    }

    public Long getUpdatedSince() {
        return updatedSince;
    }

    public void setUpdatedSince(Long updatedSince) {
        this.updatedSince = updatedSince;
    }
}
