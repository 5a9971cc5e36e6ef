// Stand-in for the Facebook Audience Network SDK's Ad (ads are a host not rebuilt here, and no registry serves the SDK).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
