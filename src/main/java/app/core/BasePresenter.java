package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public abstract class BasePresenter<V extends Marker> {

    protected final ViewProxy<V> viewProxy;
    protected final V view;

    /**
     * Untyped variant of {@link #onViewAttached(Marker)}.
     *
     * @param view the view
     */
    public void onViewAttached(Object view) {
        //noinspection unchecked
        onViewAttached((V) view);
    }

    /**
     * view is the proxy's object, fetched once here, not the instance later passed to
     * onViewAttached.
     */
    @SuppressWarnings("unchecked")
    public BasePresenter(Class<? extends V> viewClass) {
        viewProxy = ViewProxy.create(viewClass);
        view = (V) viewProxy.getView();
    }

    /**
     * This can be used to call any methods on the view.
     *
     * @return The view with which this presenter is registered.
     */
    @UiThread
    @NonNull
    protected V view() {
        return view;
    }

    /**
     * Attaches the given view to the view proxy.
     *
     * @param view The view where this presenter was registered.
     */
    public void onViewAttached(V view) {
        viewProxy.attach(view);
    }

    /**
     * Detaches the current view from the view proxy.
     */
    public void onViewDetached() {
        viewProxy.detach();
    }

    /**
     * This is called once the presenter is no longer used.
     */
    public abstract void destroy();
}
