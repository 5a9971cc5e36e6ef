package at.dradatro.server.comm.resources.data.user;

/**
 * Request for the logged-in user's data; routesUpdatedAt (ms) asks only for routes changed since.
 */
public class MeRequest {
    private Long routesUpdatedAt;

    public Long getRoutesUpdatedAt() {
        return routesUpdatedAt;
    }

    public void setRoutesUpdatedAt(Long routesUpdatedAt) {
        this.routesUpdatedAt = routesUpdatedAt;
    }

    @Override
    public String toString() {
        return "MeRequest [routesUpdatedAt=" + routesUpdatedAt + "]";
    }
}
