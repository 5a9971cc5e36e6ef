/*
 * Pairs an image consumer with the Cancellable request it belongs to and carries a mutable
 * last-updated timestamp. The request's tag, target and source URI are read through the
 * Cancellable.
 */
package app.core;

import android.net.Uri;

/**
 * Task holder for <code>EncodedImage</code>.
 */
public class SyncItem {
    /**
     * Source for the <code>EncodedImage</code>.
     */
    private final ImageConsumer<EncodedImage> source;

    /**
     * Attached data from the call.
     */
    private final Cancellable data;

    private long lastUpdated;

    public SyncItem(ImageConsumer<EncodedImage> source, Cancellable data) {
        this.source = source;
        this.data = data;
        // Starts at 0 and changes only through setLastUpdated.
        lastUpdated = 0L;
    }

    public ImageConsumer<EncodedImage> getSource() {
        return source;
    }

    public Cancellable getData() {
        return data;
    }

    public String getTitle() {
        // Title, category and source URI are read from data on each call, so they follow whatever
        // the Cancellable returns at that time.
        return data.getTag();
    }

    public RequestTarget getCategory() {
        return data.getTarget();
    }

    public Uri getSourceUri() {
        return data.getRequest().getSourceUri();
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
