// Stand-in for the Facebook SDK's AccessTokenTracker (Facebook sign-in is a host not rebuilt here;
// no registry serves an SDK that this build can use): while tracking, it is told when the current
// access token changes (AccessToken.setCurrentAccessToken).
package com.facebook;

public abstract class AccessTokenTracker {
    private boolean tracking;

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!tracking) {
            AccessToken.addTracker(this);
            tracking = true;
        }
    }

    public void stopTracking() {
        if (tracking) {
            AccessToken.removeTracker(this);
            tracking = false;
        }
    }

    public boolean isTracking() {
        return tracking;
    }

    void notifyChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
    }
}
