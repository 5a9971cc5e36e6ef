/*
 * Converts event-trace attributes between JSON and TraceAttributes for the resource adapter. The
 * JSON trace array is kept as its JSON text in TraceAttributes and parsed back into a JSON tree
 * when serializing, while update_version maps to the version. Every other sample type yields null
 * in both directions.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

public class TraceAttributesSerializer extends ResourceTypeAdapter {

    @Override
    protected JsonElement serializeAttributes(String typeName, Attributes attributes, JsonSerializationContext context) {
        return buildTraceJson(typeName, attributes, context);
    }

    @Override
    protected Class<? extends Attributes> getAttributesClass(String resourceType) {
        // The attributes class comes from the parsed SampleType, not from this serializer.
        return SampleType.parse(resourceType).getAttributesClass();
    }

    @Override
    protected Attributes deserializeAttributes(String typeName, JsonElement json, JsonDeserializationContext context) {
        Attributes attributes = null;

        if (SampleType.parse(typeName) == SampleType.EVENT_TRACE) {
            attributes = new TraceAttributes();
            // update_version must be present as a number and trace as an array, or Gson throws;
            // e.g. the array [1,2] is stored as the text [1,2].
            JsonObject jsonObject = json.getAsJsonObject();
            ((TraceAttributes) attributes).setVersion(jsonObject.get("update_version").getAsLong());
            ((TraceAttributes) attributes).setTrace(jsonObject.get("trace").getAsJsonArray().toString());
        }

        return attributes;
    }

    protected JsonObject buildTraceJson(String typeName, Attributes attributes, JsonSerializationContext context) {
        JsonObject jsonObject = null;

        if (SampleType.parse(typeName) == SampleType.EVENT_TRACE) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("update_version", ((TraceAttributes) attributes).getVersion());
            // The stored trace text must be valid JSON for the parser.
            jsonObject.add("trace", new JsonParser().parse(((TraceAttributes) attributes).getTrace()));
        }

        return jsonObject;
    }
}
