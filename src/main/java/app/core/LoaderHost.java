/*
 * Gives PresenterLoader a context, a LoaderManager and an attached check.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface LoaderHost {
    Context getContext();
    LoaderManager getLoaderManager();
    boolean isAttached();
}
