// Stand-in for Google Play services' Tag Manager ContainerHolder: holds the loaded container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {
    private final Status status;
    private Container container;
    private boolean released;

    ContainerHolder(Status status, Container container) {
        this.status = status;
        this.container = container;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /** The container, or null once released. */
    public Container getContainer() {
        return released ? null : container;
    }

    /** There is no server to refresh from on this host, so the container stays as loaded. */
    public void refresh() {
    }

    public void release() {
        released = true;
    }
}
