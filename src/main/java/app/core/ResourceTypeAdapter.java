package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.lang.reflect.Type;

/**
 * A (de)serializer for handling {@link Resource}s.
 *
 * Deserializing: the contained {@link Attributes} are read by {@link #deserializeAttributes} or,
 * if that returns null, as the class given by {@link #getAttributesClass(String)}.
 *
 * Serializing: the contained {@link Attributes} are written by {@link #serializeAttributes} or,
 * if that returns null, as the class given by {@link #getAttributesClass(String)}.
 */
public abstract class ResourceTypeAdapter implements JsonDeserializer<Resource>, JsonSerializer<Resource> {

    @Override
    public Resource deserialize(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
        return deserializeResource(src, typeOfSrc, context);
    }

    @Override
    public JsonElement serialize(Resource src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeResource(src, typeOfSrc, context);
    }

    public final Resource deserializeResource(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
        // The source must be a JSON object. A missing "id" or "type" makes get() return null, and
        // getAsString then throws a NullPointerException.
        JsonObject resourceObject = src.getAsJsonObject();
        String id = resourceObject.get("id").getAsString();
        String type = resourceObject.get("type").getAsString();
        Resource resource = new Resource();
        resource.setId(id);
        resource.setType(type);

        // attributes with type specific deserialization
        if (resourceObject.has("attributes")) {
            JsonElement jsonElement = resourceObject.get("attributes");
            // The subclass hook takes precedence. The class mapping is consulted only when the
            // hook returns null.
            Attributes attributes = deserializeAttributes(type, jsonElement, context);
            if (attributes == null) {
                Class<? extends Attributes> attrClass = getAttributesClass(type);
                // If the type has no mapped class, attributes stay null, but they are still set on
                // the resource.
                if (attrClass != null) {
                    attributes = context.deserialize(jsonElement, attrClass);
                }
            }
            resource.setAttributes(attributes);
        }

        // Relationships are always read as the base class, whatever the resource type.
        resource.setRelationships(resourceObject.has("relationships") ? context.<Relationships>deserialize(resourceObject.get("relationships"), Relationships.class) : null);

        if (resourceObject.has("meta")) {
            JsonElement jsonElement = resourceObject.get("meta");
            // Meta is dropped silently unless getMetaClass maps this type. The base implementation
            // maps nothing.
            Class<? extends Meta> metaClass = getMetaClass(type);
            if (metaClass != null) {
                Meta meta = context.deserialize(jsonElement, metaClass);
                resource.setMeta(meta);
            }
        }

        return resource;
    }

    /**
     * Returning null falls back to getAttributesClass.
     */
    protected Attributes deserializeAttributes(String type, JsonElement jsonElement, JsonDeserializationContext context)
    {
        return null;
    }

    protected JsonElement serializeAttributes(String type, Attributes attributes, JsonSerializationContext context)
    {
        return null;
    }

    public final JsonElement serializeResource(Resource src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        object.addProperty("id", src.getId());
        object.addProperty("type", src.getType());

        // Same precedence as when reading: the hook first, then the mapped class.
        JsonElement attributes = serializeAttributes(src.getType(), src.getAttributes(), context);
        if (attributes == null) {
            Class<? extends Attributes> attributesClass = getAttributesClass(src.getType());
            if (attributesClass != null) {
                attributes = context.serialize(src.getAttributes(), attributesClass);
            }
        }

        // A null element is stored as JSON null, so "attributes" and "relationships" are always
        // present. Resource meta is never written.
        object.add("attributes", attributes);
        object.add("relationships", context.serialize(src.getRelationships(), Relationships.class));

        return object;
    }

    protected Class<? extends Meta> getMetaClass(String type)
    {
        return null;
    }

    /**
     * Defines a mapping between the type of a JSON resource (and its {@link Attributes}) and the
     * corresponding data-bound classes and it is called both for (de)serialization.
     *
     * @param type
     *         - the String representation of the type of the JSON Resource and its {@link Attributes}
     *
     * @return the data-bound {@link Class} associated with {@code type}
     */
    protected abstract Class<? extends Attributes> getAttributesClass(String type);
}
