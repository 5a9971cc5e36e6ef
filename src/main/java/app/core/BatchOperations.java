/*
 * Applies a list of content provider operations through a ContentResolver under one authority.
 * Lists longer than 250 are split into successive applyBatch calls, and the results of all calls
 * are joined into one array in operation order.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public final class BatchOperations {
    private final static int MAX_BATCH_OPERATIONS = 250;

    /**
     * Apply the given set of {@link ContentProviderOperation}s
     * chunked, so that at most {@code BatchOperations.MAX_BATCH_OPERATIONS} are executed within one
     * Binder call.
     */
    public static ContentProviderResult[] applyBatchChunked(
            @NonNull final String authority, @NonNull final ContentResolver resolver,
            @Nullable final ArrayList<ContentProviderOperation> contentProviderOperations)
            throws OperationApplicationException, RemoteException {

        // Null or empty input returns an empty array without calling the resolver.
        if (contentProviderOperations == null || contentProviderOperations.isEmpty()) {
            return new ContentProviderResult[0];
        }

        final int totalSize = contentProviderOperations.size();
        final int endIndex = totalSize - 1;

        // A list of 250 or fewer operations goes through one applyBatch call, and that call's
        // array is returned directly.
        if (totalSize <= MAX_BATCH_OPERATIONS) {
            return resolver.applyBatch(authority, contentProviderOperations);
        }

        final ArrayList<ContentProviderResult> totalResults = new ArrayList<>(totalSize);
        ArrayList<ContentProviderOperation> chunk = new ArrayList<>();

        for (int i = 0; i < totalSize; i++) {
            chunk.add(contentProviderOperations.get(i));

            // A chunk is sent when it reaches 250 operations or when the last index is reached.
            // With 600 operations, calls happen at i = 249, 499 and 599, giving chunks of 250, 250
            // and 100.
            if ((chunk.size() == MAX_BATCH_OPERATIONS) || (i == endIndex)) {
                final ContentProviderResult[] chunkResults = resolver.applyBatch(authority, chunk);
                if (chunkResults.length > 0) {
                    for (ContentProviderResult result : chunkResults) {
                        totalResults.add(result);
                    }
                }
                // Starts a new list for the next chunk, so the list just applied is not reused.
                chunk = new ArrayList<>();
            }
        }

        // An exception from a later chunk propagates after earlier chunks have already been
        // applied, and their results are not returned.
        return totalResults.toArray(new ContentProviderResult[totalResults.size()]);
    }
}
