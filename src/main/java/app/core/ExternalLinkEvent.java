/*
 * CRM event named "external_link_open" whose parameters are the URL scheme, the path and five utm
 * fields, all copied from the URL parts at construction.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class ExternalLinkEvent extends CrmEvent {
    private final Map<String, Object> attributes = new HashMap<>();

    @Deprecated
    public ExternalLinkEvent(UrlParts urlParts) {
        attributes.put("url_scheme",   urlParts.getUrlScheme());
        attributes.put("url_path",   urlParts.getUrlPath());
        attributes.put("utm_source",   urlParts.getUtmSource());
        attributes.put("utm_medium",   urlParts.getUtmMedium());
        attributes.put("utm_campaign", urlParts.getUtmCampaign());
        attributes.put("utm_content",  urlParts.getUtmContent());
        attributes.put("utm_term",     urlParts.getUtmTerm());
    }

    @Override
    public Map<String, Object> getParameters() {
        // Returns the internal map itself, so a caller's changes alter this event's parameters.
        return attributes;
    }

    @NonNull
    @Override
    public String getAction() {
        return "external_link_open";
    }
}
