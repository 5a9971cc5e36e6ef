/*
 * Sorts a URI scheme string into one of five kinds, comparing case-insensitively; the Context
 * overload only supplies the app's own package name.
 */
package com.dradatro.android.deeplinking.engine.data;

import android.content.Context;

import app.core.StringUtils;

/**
 * A container to hold the different URI schemes
 */
public enum DeepLinkScheme {

    HTTP,

    HTTPS,

    PACKAGE,

    OTHER,

    NONE;

    public static DeepLinkScheme parse(Context context, String scheme) {
        return parse(context.getPackageName(), scheme);
    }

    public static DeepLinkScheme parse(String packageName, String scheme) {
        // Null or empty returns NONE first, so the later equalsIgnoreCase calls never see a null
        // scheme; for example "Https" gives HTTPS and "ftp" gives OTHER.
        if (StringUtils.isNullOrEmpty(scheme)) {
            return NONE;
        } else if (scheme.equalsIgnoreCase("http")) {
            return HTTP;
        } else if (scheme.equalsIgnoreCase("https")) {
            return HTTPS;
        } else if (scheme.equalsIgnoreCase(packageName)) {
            return PACKAGE;
        } else {
            return OTHER;
        }
    }
}
