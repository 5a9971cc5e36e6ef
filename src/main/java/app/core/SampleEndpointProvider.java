/*
 * Configures the network client for the sample endpoint. The Gson setup registers a structure
 * deserializer that reads errors as SampleError and meta as SampleMetaInfo, adds a dedicated
 * SampleError deserializer, and drops SampleType fields when serializing. The other overrides
 * supply the log tag, cache file name, cache size and resource adapter to the base class.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.sample.SampleEndpoint;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.SampleMetaInfo;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.errors.SampleError;

/**
 * Binds the base communication to SampleEndpoint, the service type SampleSyncManager obtains
 * through getService.
 */
final class SampleEndpointProvider extends BaseCommunication<SampleEndpoint> {

    SampleEndpointProvider(CommunicationConfig config) {
        super(SampleEndpoint.class, config);
    }

    @Override
    protected void configureGson(GsonBuilder builder) {
        // Filtering is by class only: every field whose type is SampleType is left out, while all
        // other fields pass.
        ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                if (clazz.equals(SampleType.class)) {
                    return true;
                }

                return false;
            }
        };

        builder.registerTypeAdapter(SampleStructure.class, new StructureDeserializer<SampleStructure>(SampleStructure.class) {
            @Override
            protected Class<? extends CommunicationError> getErrorClass() {
                return SampleError.class;
            }

            @Override
            protected Class<? extends Meta> getMetaClass() {
                return SampleMetaInfo.class;
            }
        });
        builder.registerTypeAdapter(SampleError.class, new SampleErrorDeserializer());
        // Registered for serialization only, so SampleType fields are still read when responses
        // are parsed.
        builder.addSerializationExclusionStrategy(exclusionStrategy);
    }

    @Override
    protected String getLogTag() {
        return "SampleCommunication";
    }

    @Override
    protected String getCacheFileName() {
        return "SampleCommunication";
    }

    @Override
    protected long getCacheSize() {
        // 10 × 1024 × 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024;
    }

    @Override
    protected ResourceTypeAdapter createResourceAdapter() {
        return new TraceAttributesSerializer();
    }
}
