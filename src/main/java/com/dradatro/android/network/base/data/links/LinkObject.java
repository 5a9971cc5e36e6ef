/*
 * Object form of a link. getUrl returns href, so users of Link read either form the same way, and
 * meta is stored but not used by getUrl.
 */
package com.dradatro.android.network.base.data.links;

import com.dradatro.android.network.base.data.Meta;

/**
 * A link given as an object with href and meta.
 */
public class LinkObject implements Link {
    private String href;
    private Meta meta;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public String getUrl() {
        return href;
    }
}
