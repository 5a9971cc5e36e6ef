package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Gives a screen its presenter through a loader (PresenterLoaderCallbacks), so the presenter
 * outlives configuration changes: the callback creates it once, and is handed it whenever the
 * screen is (re)created and attached.
 *
 * @param <P> the presenter type
 */
public class FragmentBinder<P extends BasePresenter> {

    /** The screen's side: makes the presenter, and receives it when it is ready. */
    public interface BinderCallback {
        Object createPresenter();

        void onPresenterReady(Object presenter);
    }

    /** The fragment whose loader manager holds the presenter. */
    public static class FragmentHolder<T extends BasePresenter> extends PresenterLoaderCallbacks.FragmentHolder<T> {
        public FragmentHolder(Fragment fragment) {
            super(fragment);
        }
    }

    private final PresenterLoaderCallbacks<P> callbacks;

    public FragmentBinder(Fragment fragment, BinderCallback callback) {
        callbacks = new PresenterLoaderCallbacks<P>(fragment, new Factory<P>(callback));
    }

    public FragmentBinder(FragmentActivity activity, BinderCallback callback) {
        callbacks = new PresenterLoaderCallbacks<P>(activity, new Factory<P>(callback));
    }

    /** Starts the loader; false when the screen has no loader manager (yet). */
    public boolean start() {
        return callbacks.start();
    }

    private static final class Factory<P> implements PresenterLoaderCallbacks.PresenterFactory<P> {
        private final BinderCallback callback;

        Factory(BinderCallback callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public P createPresenter() {
            return (P) callback.createPresenter();
        }

        @Override
        public void onPresenterReady(P presenter) {
            callback.onPresenterReady(presenter);
        }
    }
}
