package app.core;

import com.dradatro.android.network.sample.data.base.SampleType;

/**
 * Receives events reported for single samples during a sync.
 */
public interface SampleSyncListener {
    /**
     * @param sampleId The id of the sample.
     * @param sampleType The type of the sample.
     * @param eventCode The code of the event.
     */
    public void onSampleEvent(String sampleId, SampleType sampleType, String eventCode);
}
