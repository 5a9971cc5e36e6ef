/*
 * Counts bytes written to the wrapped stream and credits them to the listener of the request set
 * by setRequest. It also reports batch progress to the batch's progress callbacks. close completes
 * every listener and sends a final report.
 */
package app.core;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ProgressOutputStream extends FilterOutputStream implements RequestOutput {

    private final RequestBatch requestBatch;
    private final Map<GraphRequest, GraphRequestProgress> listeners;
    private final long notifyStep;
    private GraphRequestProgress currentListener;

    private long bytesWritten;
    private long bytesNotified;
    /**
     * The total expected size. Reports carry it as the second figure, and once bytesWritten
     * reaches it, every write triggers a report.
     */
    private long notifyThreshold;

    public ProgressOutputStream(final OutputStream out,
                         final RequestBatch requestBatch,
                         final Map<GraphRequest, GraphRequestProgress> listeners,
                         final long notifyThreshold) {
        super(out);

        this.requestBatch = requestBatch;
        this.listeners = listeners;
        this.notifyThreshold = notifyThreshold;
        this.notifyStep = Settings.getOnProgressThreshold();
    }

    private void addBytes(final long bytes) {
        if (currentListener != null) {
            currentListener.addProgress(bytes);
        }
        bytesWritten += bytes;
        // For example, with a step of 100 and a threshold of 1000, writes of 60 and 60 give 120.
        // That is at least 0 + 100, so a report is sent and bytesNotified becomes 120; the next
        // report comes at 220 or more.
        if (bytesWritten >= bytesNotified + notifyStep || bytesWritten >= notifyThreshold) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        // Reporting is skipped when nothing was written since the last report, so close does not
        // repeat a report already sent.
        if (bytesWritten > bytesNotified) {
            for (final RequestBatch.Callback callback : requestBatch.getCallbacks()) {
                if (callback instanceof RequestBatch.OnProgressCallback) {
                    final Handler callbackHandler = requestBatch.getCallbackHandler();
                    final RequestBatch.OnProgressCallback progressCallback = (RequestBatch.OnProgressCallback)callback;
                    // Without a callback handler, callbacks run on the writing thread; otherwise
                    // they are posted to the handler.
                    if (callbackHandler == null) {
                        progressCallback.onProgress(requestBatch, bytesWritten, notifyThreshold);
                    }
                    else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressCallback.onProgress(requestBatch, bytesWritten, notifyThreshold);
                            }
                        });
                    }
                }
            }
            bytesNotified = bytesWritten;
        }
    }

    @Override
    public void setRequest(GraphRequest request) {
        // A null request, or one with no entry in the map, leaves no current listener, so later
        // bytes count only toward the batch total.
        currentListener = request != null ? listeners.get(request) : null;
    }

    @Override
    public void write(final byte[] buffer) throws IOException {
        out.write(buffer);
        // Bytes are counted after the write, so a write that throws adds nothing to the count.
        addBytes(buffer.length);
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        out.write(buffer, offset, length);
        addBytes(length);
    }

    @Override
    public void write(final int oneByte) throws IOException {
        out.write(oneByte);
        addBytes(1L);
    }

    @Override
    public void close() throws IOException {
        super.close();

        for (final GraphRequestProgress graphRequestProgress : listeners.values()) {
            graphRequestProgress.complete();
        }
        notifyListeners();
    }
}
