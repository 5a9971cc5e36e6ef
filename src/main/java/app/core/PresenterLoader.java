/*
 * Keeps a presenter in a support Loader so it outlives configuration changes. start or startWithId
 * calls initLoader. Only when no loader with that id exists does onCreateLoader ask
 * Callbacks.createPresenter and wrap the result in PresenterAsyncLoader, which hands the same
 * instance back from loadInBackground. onLoadFinished passes it through deliverResult to
 * Callbacks.onLoaded in a posted message, and onLoaderReset reports onPresenterReset.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

public class PresenterLoader<T extends Presenter>
        implements LoaderManager.LoaderCallbacks {

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object presenter) {
        deliverResult(loader, (T) presenter);
    }

    public interface Callbacks<T> {
        T createPresenter();
        void onLoaded(T presenter);
        void onPresenterReset();
    }

    public static class Builder<T extends Presenter> {
        private final LoaderHost host;
        private Callbacks<T> callbacks;

        public Builder(Fragment fragment) {
            host = new FragmentLoaderHost(fragment);
        }

        public Builder callbacks(Callbacks<T> callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public PresenterLoader<T> build() {
            return new PresenterLoader<>(host, callbacks);
        }
    }

    public static class PresenterAsyncLoader<T extends Presenter> extends AsyncTaskLoader {
        private T presenter;

        public T getPresenter() {
            return presenter;
        }

        public PresenterAsyncLoader(Context context, T presenter) {
            super(context);
            this.presenter = presenter;
            // Marking content changed here makes the first onStartLoading force a load. Later
            // starts find the flag cleared and do not load again.
            onContentChanged();
        }

        @Override
        public void onStartLoading() {
            super.onStartLoading();
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public Object loadInBackground() {
            // No work is done here; the loader's result is simply the presenter passed in at
            // construction.
            return getPresenter();
        }

        @Override
        public void onReset() {
            super.onReset();
            // Dropping the reference on reset lets the presenter be collected once the loader is
            // discarded.
            presenter = null;
        }
    }

    public PresenterLoader(FragmentActivity activity, Callbacks<T> callbacks) {
        host = new ActivityLoaderHost(activity);
        this.callbacks = callbacks;
    }

    public PresenterLoader(Fragment fragment, Callbacks<T> callbacks) {
        host = new FragmentLoaderHost(fragment);
        this.callbacks = callbacks;
    }

    /**
     * Package-private entry used by Builder, which only supports a fragment host.
     */
    PresenterLoader(LoaderHost host, Callbacks<T> callbacks) {
        this.host = host;
        this.callbacks = callbacks;
    }

    final LoaderHost host;
    final Callbacks<T> callbacks;

    public boolean start() {
        return startWithId(Constants.DEFAULT);
    }

    public boolean startWithId(int id) {
        final LoaderManager loaderManager = host.getLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(id, null, this);
            return true;
        }
        // False means the host is gone and nothing was started.
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new PresenterAsyncLoader<>(host.getContext(), callbacks.createPresenter());
    }

    public void deliverResult(Loader loader, final T presenter) {
        // The attached check runs before posting and again inside the runnable, since the host may
        // detach between delivery and the posted run.
        if (!host.isAttached()) return;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!host.isAttached()) return;
                callbacks.onLoaded(presenter);
            }
        });
    }

    @Override
    public void onLoaderReset(Loader loader) {
        callbacks.onPresenterReset();
    }
}
