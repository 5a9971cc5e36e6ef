package com.dradatro.android.network.base.data;

/**
 * The jsonapi object of a document: the JSON:API version the server speaks.
 */
public class JsonApi {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
