/*
 * An OutputStream that discards the bytes written to it and only counts them. Each count is added
 * to the progress entry of the current GraphRequest and to a running batch total.
 * setCurrentRequest chooses which request later writes are charged to, and looks up an existing
 * entry. The first write for a request with no entry creates a GraphRequestProgress using the
 * stored handler and records it in the map.
 */
package app.core;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;


public class GraphRequestProgressStream extends OutputStream implements ProgressCallback {
    private final Map<GraphRequest, GraphRequestProgress> progressMap = new HashMap<GraphRequest, GraphRequestProgress>();
    private final Handler handler;
    private GraphRequest currentRequest;
    private GraphRequestProgress currentProgress;
    private int batchProgress;

    public GraphRequestProgressStream(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setCurrentRequest(GraphRequest request) {
        this.currentRequest = request;
        // A request seen before gets its existing entry back, so its progress keeps accumulating
        // across switches.
        this.currentProgress = request != null?this.progressMap.get(request):null;
    }

    public int getBatchProgress() {
        return this.batchProgress;
    }

    public Map<GraphRequest, GraphRequestProgress> getProgressMap() {
        return this.progressMap;
    }

    public void addProgress(long count) {
        if(this.currentProgress == null) {
            this.currentProgress = new GraphRequestProgress(this.handler, this.currentRequest);
            this.progressMap.put(this.currentRequest, this.currentProgress);
        }

        this.currentProgress.addProgress(count);
        // The sum is cast to int after adding. For example, 100 plus a write of 24 gives 124.
        // Totals past the int range wrap.
        this.batchProgress = (int)(this.batchProgress + count);
    }

    @Override
    public void write(byte[] buffer) {
        this.addProgress(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        this.addProgress(length);
    }

    @Override
    public void write(int b) {
        // A single-byte write counts as 1.
        this.addProgress(1L);
    }
}
