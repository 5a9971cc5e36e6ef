/*
 * Turns a CommunicationStructure into a JSON object with up to four keys: data, included, meta and
 * jsonapi. Each key is added only when the structure has a value for it. Resource lists go through
 * the Gson context with a List<Resource> type, so each element reaches whatever adapter is
 * registered for Resource. Meta and jsonapi are serialized by their runtime class.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Resource;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Defines the way how {@link CommunicationStructure}s should be serialized into JSON data.
 */
public class CommunicationStructureSerializer implements JsonSerializer<CommunicationStructure>
{
    /**
     * A type representing a list of {@link Resource}s.
     */
    private final Type resourceListType = new TypeToken<List<Resource>>(){}.getType();

    @Override
    public JsonElement serialize(CommunicationStructure src, Type typeOfSrc, JsonSerializationContext context)
    {
        return serializeStructure(src, typeOfSrc, context);
    }

    public JsonElement serializeStructure(CommunicationStructure<?, ?, ?, ?> src, Type typeOfSrc, JsonSerializationContext context)
    {
        // A null structure yields null rather than an empty object.
        if (src == null)
        {
            return null;
        }

        JsonObject result = new JsonObject();

        // data

        if (src.hasManyData())
        {
            result.add("data", context.serialize(src.getData(), resourceListType));
        }
        else if (src.getData() != null && !src.getData().isEmpty())
        {
            // A single-datum structure writes only the first element as a bare object, e.g. one
            // resource gives "data": {...} instead of "data": [{...}]; an empty or null list
            // leaves the data key out.
            result.add("data", context.serialize(src.getData().get(0), Resource.class));
        }

        // included

        if (src.getIncluded() != null)
        {
            // A non-null but empty included list is still written, as an empty array.
            result.add("included", context.serialize(src.getIncluded(), resourceListType));
        }

        // meta

        if (src.getMeta() != null)
        {
            result.add("meta", context.serialize(src.getMeta()));
        }

        // jsonapi

        if (src.getJsonApi() != null)
        {
            result.add("jsonapi", context.serialize(src.getJsonApi()));
        }

        return result;
    }
}
