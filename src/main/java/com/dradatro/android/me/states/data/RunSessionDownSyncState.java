/*
 * Configures the shared sample down-sync for run sessions: the filter asks only for RUN_SESSION
 * samples, with samples and application data included. The string keys name where this sync's
 * backoff index and timestamps are kept. The two timestamps are static, so every instance in the
 * process reads and writes the same values, and both start at -1 until set.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.FilterParameters;
import com.dradatro.android.network.sample.data.communication.IncludedType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.SampleDownSyncState;

public class RunSessionDownSyncState extends SampleDownSyncState {
    private static long lastUpdatedAt = -1L;
    private static long lastSyncStartedAt = -1L;

    public RunSessionDownSyncState(long userId) {
        super(userId);
    }

    @Override
    public FilterParameters getFilterParameters() {
        FilterParameters parameters = new FilterParameters();
        // singletonList gives an immutable list, so the filter holds exactly one type.
        parameters.setType(Collections.singletonList(SampleType.RUN_SESSION));
        return parameters;
    }

    @Override
    public List<IncludedType> getIncludedTypes() {
        // Arrays.asList returns a fixed-size list, so callers cannot add types to it.
        return Arrays.asList(new IncludedType[]{IncludedType.SAMPLES, IncludedType.APPLICATION});
    }

    @Override
    public String getStateName() {
        return "RunSessionDownloadState";
    }

    @Override
    public String getBackoffIndexKey() {
        return "runSessionSyncBackoffIndex";
    }

    @Override
    public String getLastUpdatedAtKey() {
        return "runSessionSyncLastUpdatedAt";
    }

    @Override
    public String getLastSyncStartedAtLocalKey() {
        return "runSessionSyncLastSyncStartedAtLocal";
    }

    @Override
    public long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    @Override
    public void setLastUpdatedAt(long value) {
        lastUpdatedAt = value;
    }

    @Override
    public long getLastSyncStartedAt() {
        return lastSyncStartedAt;
    }

    @Override
    public void setLastSyncStartedAt(long value) {
        lastSyncStartedAt = value;
    }

    @Override
    public void onSamplesReceived(Context context, List<Resource<SampleAttributes>> samples, List<Resource<Attributes>> included) {}
}
