/*
 * Storage contract used by the sync processor: getSamplesByIds supplies known samples for routing,
 * and applySync receives the collected added, updated and deleted sets, where false requests a
 * retry.
 */
package app.core;

import com.dradatro.android.network.base.data.Resource;

import java.util.List;
import java.util.Map;

public interface SampleStore {

    void updateSyncState(List<SampleInfo> server, List<SampleInfo> local);

    boolean applySync(long syncTime, List<Resource<?>> added, List<Resource<?>> updated, List<Resource<?>> deleted, boolean isLastSyncLoop);

    void deleteSample(SampleInfo localId);

    Map<String, SampleInfo> getSamplesByIds(List<String> ids);
}
