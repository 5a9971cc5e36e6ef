package app.core;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

import java.util.List;

/**
 * Receives a sync result; success and failure both carry a SyncResponseData.
 */
public interface SyncCallback {
    void onSyncSuccess(SyncResponseData syncResponseData);

    void onSyncFailure(SyncResponseData syncResponseData);

    /**
     * A page of samples came from the server and was stored. Only callbacks that work on the
     * received samples (a down-sync) take them.
     */
    default void onSamplesReceived(List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> included) {
    }
}
