/*
 * Finishes a built image request: into shows it, and awaitResult waits for a String.
 */
package app.core;

import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

public interface ImageLoad {
    void into(ImageView image);

    String awaitResult() throws InterruptedException, ExecutionException;
}
