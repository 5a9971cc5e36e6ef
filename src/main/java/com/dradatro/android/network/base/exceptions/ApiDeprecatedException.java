package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;

/**
 * The backend answered 410: this API version is gone and the app must be updated.
 */
public class ApiDeprecatedException extends IOException {
    private final transient Response response;

    public ApiDeprecatedException(Response response) {
        super("HTTP " + (response == null ? "?" : response.code()) + " for " + (response == null ? "?" : response.request().url()));
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
