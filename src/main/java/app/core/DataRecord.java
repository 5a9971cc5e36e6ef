package app.core;

import android.location.Location;

import java.util.Date;

/**
 * An ad request of one ad unit with the targeting data of the current session: session start and
 * id, user id, last known location and the name part of the user's e-mail address (each null or 0
 * when unknown).
 */
public class DataRecord implements DataItem {
    private final String adUnitId;
    private final Date sessionDate;
    private final int sessionId;
    private final String userId;
    private final Location location;
    private final String emailName;

    public DataRecord(String adUnitId, Date sessionDate, int sessionId, String userId, Location location, String emailName) {
        this.adUnitId = adUnitId;
        this.sessionDate = sessionDate;
        this.sessionId = sessionId;
        this.userId = userId;
        this.location = location;
        this.emailName = emailName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Date getSessionDate() {
        return sessionDate;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public Location getLocation() {
        return location;
    }

    public String getEmailName() {
        return emailName;
    }

    /**
     * A request holds no ad: the ad network (a host not rebuilt here) fills none, so there is
     * nothing to show.
     */
    @Override
    public void show() {
        throw new IllegalStateException("no ad loaded for " + adUnitId);
    }
}
