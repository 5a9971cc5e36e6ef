package com.dradatro.android.common.contentProvider;

import android.content.ContentResolver;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Base of the managers that read and write the database through the content provider. Work that
 * takes several calls runs as a ContentProviderManagerOperation; begin, commit and rollback drive
 * the provider's transaction on the application's content resolver.
 */
public abstract class BaseContentProviderManager
{
    /**
     * One unit of work of a manager, with its result.
     */
    public abstract class ContentProviderManagerOperation<T>
    {
        private T result;

        public abstract void execute();

        protected void setResult(final T result)
        {
            this.result = result;
        }

        public T getResult()
        {
            return result;
        }
    }

    /**
     * Runs the operation now, on the calling thread.
     */
    public <T> T execute(final ContentProviderManagerOperation<T> operation)
    {
        operation.execute();
        return operation.getResult();
    }

    public void begin()
    {
        transaction(BaseContentProvider.BEGIN_TRANSACTION);
    }

    public void commit()
    {
        transaction(BaseContentProvider.COMMIT_TRANSACTION);
    }

    public void rollback()
    {
        transaction(BaseContentProvider.ROLLBACK_TRANSACTION);
    }

    protected ContentResolver getContentResolver()
    {
        return RtApplication.getInstance().getContentResolver();
    }

    private void transaction(final String command)
    {
        CursorHelper.closeCursor(getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{command}, null));
    }
}
