// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is a host not rebuilt here; no registry serves an SDK
// that this build can use). Nobody signs in with Facebook on this
// host, so there is no current token unless one is set (setCurrentAccessToken, e.g. by a test).
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken currentAccessToken;
    private static final java.util.List<AccessTokenTracker> trackers = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String applicationId, String userId, java.util.Collection<String> permissions, Date expires) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(permissions == null ? new HashSet<String>() : new HashSet<>(permissions));
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Sets the current token and tells the trackers when it changed. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = currentAccessToken;
            currentAccessToken = accessToken;
        }
        if (old != accessToken) {
            for (AccessTokenTracker tracker : trackers) {
                tracker.notifyChanged(old, accessToken);
            }
        }
    }

    static void addTracker(AccessTokenTracker tracker) {
        trackers.add(tracker);
    }

    static void removeTracker(AccessTokenTracker tracker) {
        trackers.remove(tracker);
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
