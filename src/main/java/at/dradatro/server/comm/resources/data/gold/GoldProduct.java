package at.dradatro.server.comm.resources.data.gold;

/**
 * The product bought: its type ("gold"), how many days it lasts and for which user.
 */
public class GoldProduct {
    private String userId;
    private String type;
    private Long duration;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "GoldProduct [userId=" + userId + ", type=" + type + ", duration=" + duration + "]";
    }
}
