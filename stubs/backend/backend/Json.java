// Stand-in for the app's backend, which can't be had: small helpers that build the JSON:API
// documents (resources, relationships, errors) and read the JSON the app sends.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Json {

    private Json() {
    }

    static JsonObject resource(String id, String type, JsonObject attributes) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.add("attributes", attributes == null ? new JsonObject() : attributes);
        return r;
    }

    static JsonObject identifier(String id, String type) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("type", type);
        return d;
    }

    /** Adds a to-one relationship {"data": {id, type}} to the resource. */
    static void relateOne(JsonObject resource, String name, String id, String type) {
        JsonObject rel = new JsonObject();
        rel.add("data", identifier(id, type));
        relationships(resource).add(name, rel);
    }

    /** Adds a to-many relationship {"data": [...]} to the resource. */
    static void relateMany(JsonObject resource, String name, JsonArray identifiers) {
        JsonObject rel = new JsonObject();
        rel.add("data", identifiers);
        relationships(resource).add(name, rel);
    }

    private static JsonObject relationships(JsonObject resource) {
        if (!resource.has("relationships") || !resource.get("relationships").isJsonObject()) {
            resource.add("relationships", new JsonObject());
        }
        return resource.getAsJsonObject("relationships");
    }

    /** The identifiers of a relationship of a resource, whether it is to-one or to-many. */
    static List<JsonObject> related(JsonObject resource, String name) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject rels = object(resource, "relationships");
        JsonObject rel = rels == null ? null : object(rels, name);
        if (rel == null || !rel.has("data")) {
            return result;
        }
        JsonElement data = rel.get("data");
        if (data.isJsonObject()) {
            result.add(data.getAsJsonObject());
        } else if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    result.add(e.getAsJsonObject());
                }
            }
        }
        return result;
    }

    /** The primary resources of a document: its data, an object or an array. */
    static List<JsonObject> data(JsonObject doc) {
        return list(doc, "data");
    }

    static List<JsonObject> list(JsonObject doc, String member) {
        List<JsonObject> result = new ArrayList<>();
        if (doc == null || !doc.has(member)) {
            return result;
        }
        JsonElement data = doc.get(member);
        if (data.isJsonObject()) {
            result.add(data.getAsJsonObject());
        } else if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    result.add(e.getAsJsonObject());
                }
            }
        }
        return result;
    }

    static JsonObject object(JsonObject o, String member) {
        if (o == null || !o.has(member) || !o.get(member).isJsonObject()) {
            return null;
        }
        return o.getAsJsonObject(member);
    }

    static String string(JsonObject o, String member) {
        if (o == null || !o.has(member) || !o.get(member).isJsonPrimitive()) {
            return null;
        }
        return o.get(member).getAsString();
    }

    static Long number(JsonObject o, String member) {
        if (o == null || !o.has(member) || !o.get(member).isJsonPrimitive()) {
            return null;
        }
        try {
            return o.get(member).getAsLong();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Boolean bool(JsonObject o, String member) {
        if (o == null || !o.has(member) || !o.get(member).isJsonPrimitive()) {
            return null;
        }
        return o.get(member).getAsBoolean();
    }

    /** A document {"data": ..., "included": [...], "meta": {...}}; included and meta may be null. */
    static JsonObject doc(JsonElement data, JsonArray included, JsonObject meta) {
        JsonObject doc = new JsonObject();
        doc.add("data", data);
        doc.add("included", included == null ? new JsonArray() : included);
        doc.add("meta", meta == null ? new JsonObject() : meta);
        return doc;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** One error object of a document: status, code, title, detail and the resources it is about. */
    static JsonObject error(int status, String code, String detail, JsonObject source) {
        JsonObject e = new JsonObject();
        e.addProperty("status", String.valueOf(status));
        e.addProperty("code", code);
        e.addProperty("title", code);
        e.addProperty("detail", detail);
        if (source != null) {
            JsonArray data = new JsonArray();
            data.add(identifier(string(source, "id"), string(source, "type")));
            JsonObject src = new JsonObject();
            src.add("data", data);
            e.add("source", src);
        }
        return e;
    }
}
