package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

/**
 * The idea of this class is to create a presenter and "manage" its lifecycle.
 * The presenter is destroyed when its loader is reset.
 */
public class PresenterLoaderCallbacks<T extends BasePresenter> implements LoaderManager.LoaderCallbacks<T>
{
    /**
     * The loader host to be able to dynamically switch between using a {@link android.support.v4.app.FragmentActivity}
     * or a {@link Fragment}.
     */
    private final LoaderHost host;

    /**
     * The factory object for creating a new presenter.
     */
    private final PresenterFactory<T> presenterFactory;


    public static class FragmentHolder<T extends BasePresenter>
    {
        private final LoaderHost host;

        public FragmentHolder(Fragment fragment)
        {
            this.host = new FragmentLoaderHost(fragment);
        }
    }

    /**
     * This is our custom loader implementation.
     * We need this "separate" loader to be able to clean up the presenter resources accordingly.
     *
     * @param <T> The type of {@link BasePresenter} this loads with.
     */
    static class PresenterLoader<T extends BasePresenter> extends AsyncTaskLoader<T>
    {
        /**
         * The presenter is handed in already created. The loader only delivers it and destroys it
         * on reset.
         */
        private T presenter;

        public PresenterLoader(Context context, T presenter)
        {
            super(context);

            this.presenter = presenter;
            // Marks content as changed before the loader starts, so the first onStartLoading
            // forces a load. Without it the presenter would never be delivered.
            onContentChanged();
        }

        @Override
        public T loadInBackground()
        {
            // Nothing is computed. The existing presenter is returned from the background thread.
            return getPresenter();
        }

        /**
         * Let's get our currently loaded presenter.
         *
         * @return Our presenter.
         */
        public T getPresenter()
        {
            return presenter;
        }

        @Override
        public void onStartLoading()
        {
            super.onStartLoading();

            // takeContentChanged clears the flag, so later starts do not force another load for
            // the same presenter.
            if (takeContentChanged())
            {
                forceLoad();
            }
        }

        @Override
        public void onReset()
        {
            super.onReset();

            // After a reset the presenter is destroyed and must not be used again.
            presenter.destroy();
        }
    }

    /**
     * The constructor to create a {@link PresenterLoaderCallbacks} from an {@link FragmentActivity}.
     *
     * @param activity The activity to access the loader manager and context.
     * @param factory  The factory to create a new presenter instance.
     */
    public PresenterLoaderCallbacks(FragmentActivity activity, PresenterFactory<T> factory)
    {
        host = new ActivityLoaderHost(activity);
        presenterFactory = factory;
    }

    /**
     * The constructor to create a {@link PresenterLoaderCallbacks} from any {@link Fragment}.
     *
     * @param fragment The fragment to access the loader manager and context.
     * @param factory  The factory to create a new presenter instance.
     */
    public PresenterLoaderCallbacks(Fragment fragment, PresenterFactory<T> factory)
    {
        host = new FragmentLoaderHost(fragment);
        presenterFactory = factory;
    }

    /**
     * Wrapper for the method {@link #startLoader(int)} to be able to start with the "default" loader ID.
     *
     * @return True if the loader manager is not null (to be able to use this callback). False otherwise.
     */
    public boolean start()
    {
        // Uses loader id 0. Pass distinct ids through startLoader when working with several
        // presenters.
        return startLoader(0);
    }

    /**
     * Starts the loader to be able to receive the presenter(T) back in the callback.
     * The parameter {@param id} should be used when you want to work with (multiple) different presenters.
     *
     * @param id The loader id to be specified..
     * @return True if the loader manager is not null (to be able to use this callback). False otherwise.
     */
    public boolean startLoader(int id)
    {
        LoaderManager loaderManager = host.getLoaderManager();
        if (loaderManager != null)
        {
            // initLoader reuses an existing loader with this id. onCreateLoader, and so
            // createPresenter, runs only when none exists.
            loaderManager.initLoader(id, null, this);

            return true;
        }

        return false;
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args)
    {
        // This is the only place a presenter is created.
        return new PresenterLoader<T>(host.getContext(), presenterFactory.createPresenter());
    }

    /**
     * Delivering the created presenter(T) through a {@link Handler} while the host is attached.
     *
     * @param loader    The loader to deliver.
     * @param presenter The presenter which was created/returned in {@link #onCreateLoader(int, Bundle)}.
     */
    public void deliverPresenter(Loader<T> loader, final T presenter)
    {
        // Handler() binds to the current thread's Looper. Posting defers the callback until
        // onLoadFinished has returned.
        if (!host.isAttached())
        {
            return;
        }

        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked again because the host can detach before the posted callback runs.
                if (host.isAttached())
                {
                    presenterFactory.onPresenterReady(presenter);
                }
            }
        });
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data)
    {
        deliverPresenter(loader, data);
    }

    /**
     * Nothing to release here, because the loader's onReset already destroys the presenter.
     */
    @Override
    public void onLoaderReset(Loader<T> loader)
    {

    }

    /**
     * The actual callback containing the factory for creating a new presenter.
     * Additionally this class ensures not to use the reference of the presenter if the {@link LoaderHost} is not attached.
     *
     * @param <T> The presenter type which should be created.
     */
    public interface PresenterFactory<T>
    {
        /**
         * Create the presenter and return it. Don't assign it to any member variable to eventually be ready to create a new instance.
         *
         * @return The presenter instance.
         */
        T createPresenter();

        /**
         * After creating the presenter this callback will be delivered to receive to presenter instance.
         * The reference should be kept in the UI controller (e.g. activity).
         *
         * @param presenter The newly created presenter or the presenter created before configuration changes.
         */
        void onPresenterReady(T presenter);
    }
}
