/*
 * Converts between a JSON relationships object and a Relationships map keyed by member name.
 * deserialize treats a member whose "data" is an array as to-many and anything else as to-one, and
 * reads each identifier through the Gson context as Data. serialize writes an array for to-many
 * and a single identifier or null for to-one, so to-many members keep their kind through a round
 * trip.
 */
package app.core;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * (De)serializes the relationships object of a resource: each member is named after its
 * relationship and holds {"data": ...}, a single identifier for a to-one relationship and a list
 * for a to-many one.
 */
public class RelationshipsAdapter implements JsonDeserializer<Relationships>, JsonSerializer<Relationships> {

    @Override
    public Relationships deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Map<String, Relationship> relationshipMap = new HashMap<>();
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                // A member that is not an object yields null data, so it becomes a to-one
                // relationship with no items.
                JsonElement data = entry.getValue().isJsonObject() ? entry.getValue().getAsJsonObject().get("data") : null;
                // The kind comes only from the JSON shape: missing or null data counts as to-one.
                boolean many = data != null && data.isJsonArray();
                Relationship relationship = new Relationship(entry.getKey(), many);
                // With null data setData is not called, but the key is still kept;
                // {"author":{"data":null}} gives a to-one "author" with no items.
                if (data != null && !data.isJsonNull()) {
                    List<Data> items = new ArrayList<>();
                    if (many) {
                        for (JsonElement item : data.getAsJsonArray()) {
                            items.add(context.<Data>deserialize(item, Data.class));
                        }
                    } else {
                        // A single identifier is wrapped in a one-item list, so both kinds hold a
                        // list.
                        items.add(context.<Data>deserialize(data, Data.class));
                    }
                    relationship.setData(items);
                }
                relationshipMap.put(entry.getKey(), relationship);
            }
        }
        return new Relationships(relationshipMap);
    }

    @Override
    public JsonElement serialize(Relationships src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        // A null source or map gives an empty JSON object.
        if (src == null || src.getRelationship() == null) {
            return result;
        }
        for (Map.Entry<String, Relationship> entry : src.getRelationship().entrySet()) {
            Relationship relationship = entry.getValue();
            JsonObject member = new JsonObject();
            List<Data> items = relationship == null ? null : relationship.getData();
            if (relationship != null && relationship.isMany()) {
                JsonArray array = new JsonArray();
                // To-many always writes an array, empty when it has no items, so
                // {"tags":{"data":[]}} comes back as [].
                if (items != null) {
                    for (Data item : items) {
                        array.add(context.serialize(item, Data.class));
                    }
                }
                member.add("data", array);
            } else if (items != null && !items.isEmpty()) {
                // Only the first item is written for a to-one relationship; further items are
                // dropped.
                member.add("data", context.serialize(items.get(0), Data.class));
            } else {
                // Reached for a to-one relationship without items and for a null relationship
                // entry.
                member.add("data", JsonNull.INSTANCE);
            }
            result.add(entry.getKey(), member);
        }
        return result;
    }
}
