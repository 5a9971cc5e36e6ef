package com.dradatro.android.network.base.data.links;

import java.util.Map;

/**
 * The links object of a document, by link name ("self", "next", ...).
 */
public class Links {
    private Map<String, Link> links;

    public Map<String, Link> getLinks() {
        return links;
    }

    public void setLinks(Map<String, Link> links) {
        this.links = links;
    }

    /**
     * The named link, or null.
     */
    public Link getLink(String name) {
        return links == null ? null : links.get(name);
    }
}
