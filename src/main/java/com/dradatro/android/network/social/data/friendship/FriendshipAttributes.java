/*
 * Holds one friendship's state as sent by the social service. status is a plain String, so values
 * beyond "pending" and "accepted" pass through unchanged and must be compared with equals. The
 * three timestamps are Long and may each be null, as may initiator.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A friendship between the user and the friend of its "friend" relationship: status ("pending",
 * "accepted", ...), whether the user asked for it, and its timestamps.
 */
public class FriendshipAttributes extends Attributes {
    private String status;
    /**
     * Unboxing a null initiator into a boolean throws a NullPointerException, so check it first.
     */
    private Boolean initiator;
    private Long createdAt;
    private Long updatedAt;
    private Long deletedAt;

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

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public String toString() {
        return "FriendshipAttributes [status=" + status + ", initiator=" + initiator + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", deletedAt=" + deletedAt + "]";
    }
}
