package app.core;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.List;
import java.util.Map;

/**
 * Local sample storage contract on top of SampleStore: reading one user's samples for a calendar
 * day, and saving, looking up and marking as synced SampleInfo records.
 */
public interface SampleDataSource extends SampleStore {
    /** The user's local samples of one calendar day. */
    List<Resource<SampleAttributes>> getSamples(long userId, int calendarYear, int calendarMonth, int calendarDay);

    void saveSample(SampleInfo sampleInfo);

    Map<String, Map<SampleType, SampleInfo>> getSampleInfos(List<String> sampleIds);

    void markSampleSynced(SampleInfo sampleInfo);
}
