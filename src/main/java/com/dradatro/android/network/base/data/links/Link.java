package com.dradatro.android.network.base.data.links;

/**
 * A link of a links object: a plain URL or an object with href and meta.
 */
public interface Link {
    String getUrl();
}
