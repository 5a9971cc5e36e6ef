/*
 * Builds a CommunicationStructure subclass from a JSON object by reading its data, included,
 * links, meta, errors and jsonapi members in turn. Resources go through the Gson context, so the
 * registered Resource adapter does the per-resource work. Subclasses steer the result through
 * three hooks that pick classes for the top-level meta, the errors and each link's meta. All three
 * default to null, which gives an empty Meta, CommunicationError and no link meta respectively.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.JsonApi;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.data.links.LinkObject;
import com.dradatro.android.network.base.data.links.Links;
import com.dradatro.android.network.base.data.links.SimpleLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StructureDeserializer<T extends CommunicationStructure> implements JsonDeserializer<T> {
    /**
     * Captures the generic List<Resource> type so Gson deserializes each array element as a
     * Resource instead of an erased Object.
     */
    private static final Type resourceListType = new TypeToken<List<Resource>>() { }.getType();
    private final Class<T> structureClass;

    /**
     * The class is instantiated on every call, so it must be non-null and have an accessible
     * no-argument constructor.
     */
    public StructureDeserializer(Class<T> structureClass) {
        if (structureClass == null) {
            throw new IllegalArgumentException("type must not be null!");
        }

        this.structureClass = structureClass;
    }

    @Override
    public T deserialize(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
        return deserializeStructure(src, typeOfSrc, context);
    }

    public T deserializeStructure(JsonElement src, Type typeOfSrc, JsonDeserializationContext context) throws JsonParseException {
        if (src == null) {
            return null;
        }

        CommunicationStructure result;
        try {
            // A reflection failure, such as a missing no-argument constructor, surfaces as a
            // RuntimeException naming the class.
            result = structureClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can not create instance (empty constructor) of type: " + structureClass, e);
        }

        // data
        List<Resource> data = Collections.emptyList();
        // The cast assumes src is a JSON object; any other element throws ClassCastException.
        JsonElement datumElement = ((JsonObject) src).get("data");
        if ((null != datumElement) && !src.isJsonNull()) {
            // An array yields a list and a single object a one-element list; an absent, JSON-null
            // or primitive data member keeps the empty list.
            if (datumElement.isJsonArray()) {
                data = context.deserialize(datumElement, resourceListType);
            } else if (datumElement.isJsonObject()) {
                Resource resource = context.deserialize(datumElement, Resource.class);
                data = new LinkedList<>();
                data.add(resource);
            }
        }
        result.setData(data);

        // included
        List<Resource> included = Collections.emptyList();
        // The included member follows the same three-way rule as data.
        JsonElement includedElement = ((JsonObject) src).get("included");
        if ((null != includedElement) && !src.isJsonNull()) {
            if (includedElement.isJsonArray()) {
                included = context.deserialize(includedElement, resourceListType);
            } else if (includedElement.isJsonObject()) {
                Resource resource = context.deserialize(includedElement, Resource.class);
                included = new LinkedList<>();
                included.add(resource);
            }
        }
        result.setIncluded(included);

        // links
        JsonElement linksElement = ((JsonObject) src).get("links");
        if ((null != linksElement) && !linksElement.isJsonNull()) {
            // The links member is read only when it is present and not JSON null; getAsJsonObject
            // throws if it is anything other than an object.
            JsonObject linksJson = linksElement.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> links = linksJson.entrySet();

            Links linksConverted = new Links();
            if (null != links) {
                final Map linksConvertedLinks = new HashMap<>(links.size());
                linksConverted.setLinks(linksConvertedLinks);

                for (Map.Entry<String, JsonElement> link : links) {
                    String key = link.getKey();
                    JsonElement value = link.getValue();
                    // A primitive value becomes a SimpleLink holding it as the URL, e.g. "self":
                    // "/foods?page=2" maps key self to a SimpleLink with that URL.
                    if (value.isJsonPrimitive()) {
                        SimpleLink simpleLink = new SimpleLink();
                        simpleLink.setUrl(value.getAsString());
                        linksConvertedLinks.put(key, simpleLink);
                    } else if (value.isJsonObject()) {
                        JsonObject linkObjectJson = value.getAsJsonObject();

                        JsonElement hrefJsonElement = linkObjectJson.get("href");
                        String href = null;
                        if ((null != hrefJsonElement) && !hrefJsonElement.isJsonNull()) {
                            href = hrefJsonElement.getAsString();
                        }

                        Meta meta = null;
                        // The link key, e.g. next, chooses the meta class; with the default null,
                        // the link's meta stays null.
                        Class<? extends Meta> metaType = getLinkMetaClass(key);
                        if (null != metaType) {
                            meta = context.deserialize(linkObjectJson.get("meta"), metaType);
                        }

                        final LinkObject complexLink = new LinkObject();
                        complexLink.setMeta(meta);
                        complexLink.setHref(href);

                        linksConvertedLinks.put(key, complexLink);
                    }
                }
            }

            result.setLinks(linksConverted);
        }

        // meta
        JsonElement metaElement = ((JsonObject) src).get("meta");
        if ((null != metaElement) && !metaElement.isJsonNull()) {
            Class<? extends Meta> metaType = getMetaClass();
            // Without a meta class the JSON content is discarded and an empty Meta is stored, so
            // the meta is non-null whenever the member was present.
            if (metaType == null) {
                result.setMeta(new Meta());
            } else {
                result.setMeta(context.<Meta>deserialize(metaElement, metaType));
            }
        }

        // errors
        JsonElement errorsElement = ((JsonObject) src).get("errors");
        if ((null != errorsElement) && !errorsElement.isJsonNull()) {
            Class<? extends CommunicationError> errorType = getErrorClass();
            if (errorType == null) {
                // Falls back to the base CommunicationError class when no subclass supplies one.
                errorType = CommunicationError.class;
            }
            List<CommunicationError> errors;
            // An array gives one error per element, a single object a one-element list and a
            // primitive an empty list; an absent or JSON-null errors member leaves setErrors
            // uncalled.
            if (errorsElement.isJsonArray()) {
                JsonArray errorArray = errorsElement.getAsJsonArray();
                errors = new ArrayList<>(errorArray.size());
                for (JsonElement e : errorArray) {
                    errors.add((CommunicationError) context.deserialize(e, errorType));
                }
            } else if (errorsElement.isJsonObject()) {
                final CommunicationError error = (CommunicationError) context.deserialize(errorsElement, errorType);
                errors = new ArrayList<>(1);
                errors.add(error);
            } else {
                errors = Collections.emptyList();
            }
            result.setErrors(errors);
        }

        // jsonapi
        JsonElement jsonApiElement = ((JsonObject) src).get("jsonapi");
        // jsonapi is deserialized whenever the key exists.
        if ((null != jsonApiElement) && !src.isJsonNull()) {
            result.setJsonApi((JsonApi) context.deserialize(jsonApiElement, JsonApi.class));
        }

        // The unchecked cast holds because the instance came from structureClass, a Class<T>.
        return (T) result;
    }

    /**
     * Override this to read the top-level meta into a specific class, as LeaderboardCommunication
     * and NutritionCommunication do.
     */
    protected Class<? extends Meta> getMetaClass() {
        return null;
    }

    protected Class<? extends CommunicationError> getErrorClass() {
        return null;
    }

    /**
     * Receives the link key, so different links can carry different meta classes.
     */
    protected Class<? extends Meta> getLinkMetaClass(final String id) {
        return null;
    }
}
