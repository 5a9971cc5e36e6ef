/*
 * RxJava filter predicate that keeps a Resource only when the presenter's isValidResource returns
 * true; input that is not a Resource fails the cast.
 */
package app.core;

import com.dradatro.android.network.base.data.Resource;
import io.reactivex.functions.Predicate;

class ResourcePredicate implements Predicate {

    private final BundleDownloadPresenter outer;

    public ResourcePredicate(BundleDownloadPresenter presenter) {

        this.outer = presenter;
    }

    @Override
    public boolean test(Object resource) {
        return this.outer.isValidResource((Resource) resource);
    }
}
