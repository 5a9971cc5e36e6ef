/*
 * Stateless Comparator that orders Resource objects by delegating to
 * BundleDownloadPresenter.compareResources; an argument that is not a Resource fails the cast.
 */
package app.core;

import com.dradatro.android.network.base.data.Resource;

import java.util.Comparator;

class ResourceComparator implements Comparator {

    public static final ResourceComparator INSTANCE = new ResourceComparator();

    public ResourceComparator() {
    }

    @Override
    public int compare(Object resource1, Object resource2) {
        return BundleDownloadPresenter.compareResources((Resource) resource1, (Resource) resource2);
    }
}
