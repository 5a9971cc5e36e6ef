package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;

/**
 * The backend answered 401: the user's access is not (or no longer) valid.
 */
public class UnauthorizedException extends IOException {
    private final transient Response response;

    public UnauthorizedException(Response response) {
        super("HTTP " + (response == null ? "?" : response.code()) + " for " + (response == null ? "?" : response.request().url()));
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
