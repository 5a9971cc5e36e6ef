/*
 * Gson deserializer that turns one error object into a SampleError. deserialize forwards to
 * deserializeSampleError, which copies the code, detail and status strings, has the context
 * deserialize source into ErrorSource, and chooses whether to read meta from the code.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dradatro.android.network.sample.data.errors.ErrorMeta;
import com.dradatro.android.network.sample.data.errors.ErrorSource;
import com.dradatro.android.network.sample.data.errors.LoadTooHighErrorMeta;
import com.dradatro.android.network.sample.data.errors.SampleError;

import java.lang.reflect.Type;

/**
 * The type Sample error deserializer. 
 */
public class SampleErrorDeserializer implements JsonDeserializer {
    
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return this.deserializeSampleError(json, typeOfT, context);
    }
    
    /**
     * Deserialize sample error. 
     * @param json the json
     * @param typeOfT the type of t
     * @param context the context
     * @return the sample error
     * @throws JsonParseException the json parse exception
     */
    public SampleError deserializeSampleError(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject sampleErrorJson = json.getAsJsonObject();
        // code, detail and status must be present: Gson's get returns null for a missing member,
        // so getAsString would then throw.
        String code = sampleErrorJson.get("code").getAsString();
        String detail = sampleErrorJson.get("detail").getAsString();
        String status = sampleErrorJson.get("status").getAsString();
        JsonElement source = sampleErrorJson.get("source");
        // source and meta are passed on to the context as they are, so their shape is decided by
        // the ErrorSource and LoadTooHighErrorMeta mappings.
        JsonElement meta = sampleErrorJson.get("meta");

        SampleError sampleError = new SampleError();
        sampleError.setCode(code);
        sampleError.setDetail(detail);
        sampleError.setStatus(status);
        sampleError.setSource((ErrorSource)context.deserialize(source, ErrorSource.class));
        // Only the code SERVICE_UNAVAILABLE reads meta, as LoadTooHighErrorMeta; any other code
        // leaves meta null even when the JSON carries one.
        sampleError.setMeta(code.equals("SERVICE_UNAVAILABLE") ? (ErrorMeta)context.deserialize(meta, LoadTooHighErrorMeta.class) : null);
        
        return sampleError;
    }  
    
}
