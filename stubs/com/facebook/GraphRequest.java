// Stand-in for the Facebook SDK's GraphRequest (Facebook sign-in is a host not rebuilt here; no registry serves an SDK
// that this build can use). No Graph API server is reachable from
// this host: a request holds its path and parameters and is never sent.
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = new Bundle();
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }
}
