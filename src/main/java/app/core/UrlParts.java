/*
 * Parses a link once and reads its scheme, path and utm_* query values from it.
 */
package app.core;

import android.net.Uri;

/**
 * The parts of a link that tracking reports: scheme, path and the utm parameters (null when
 * missing).
 */
public class UrlParts {

    private final Uri uri;

    /**
     * Uri.parse does not validate, so a string without a scheme, such as "page", gives a null
     * getUrlScheme().
     */
    public UrlParts(String url) {
        this.uri = Uri.parse(url);
    }

    public UrlParts(Uri uri) {
        this.uri = uri;
    }

    public String getUrlScheme() {
        return uri.getScheme();
    }

    public String getUrlPath() {
        return uri.getPath();
    }

    /**
     * getQueryParameter returns the first decoded value or null, and it throws for a
     * non-hierarchical URI such as "mailto:x".
     */
    public String getUtmSource() {
        return uri.getQueryParameter("utm_source");
    }

    public String getUtmMedium() {
        return uri.getQueryParameter("utm_medium");
    }

    public String getUtmCampaign() {
        return uri.getQueryParameter("utm_campaign");
    }

    public String getUtmContent() {
        return uri.getQueryParameter("utm_content");
    }

    public String getUtmTerm() {
        return uri.getQueryParameter("utm_term");
    }
}
