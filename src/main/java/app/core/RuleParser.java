/*
 * Turns a JSON visibility rule into a tree of AND, OR and NOT conditions whose leaves are named
 * conditions, each starting false. parse gathers every leaf into a map from name to condition and
 * returns that map with the tree. This lets the caller reach each leaf by name, and a name used
 * more than once maps to one shared instance.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleParser {
    public static VisibilityRule parse(Object jsonObject) throws IllegalArgumentException, JSONException {
        HashMap<String, MutableCondition> map = new HashMap<>();
        Condition rule = parseRule(jsonObject, map);
        return new VisibilityRule(rule, map);
    }

    /**
     * AND is checked first, then OR, then NOT, so an object with several of these keys uses only
     * the first one present. A value that is neither a string nor an object, such as a number,
     * gives null.
     */
    private static Condition parseRule(Object rule, Map<String, MutableCondition> permissions) throws JSONException {
        if (rule instanceof String) {
            return getOrCreateRule(permissions, (String) rule);
        }
        if (rule instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) rule;
            JSONArray and = null;
            if (jsonObject.has("AND")) {
                // A non-array value here fails the cast with ClassCastException.
                and = (JSONArray) jsonObject.get("AND");
            }
            JSONArray or = null;
            if (jsonObject.has("OR")) {
                or = (JSONArray) jsonObject.get("OR");
            }
            String not = null;
            if (jsonObject.has("NOT")) {
                // NOT takes a single name, not a nested rule: an object value becomes its JSON
                // text and is used as a leaf name.
                not = jsonObject.get("NOT").toString();
            }

            if (and != null) {
                return new AndCondition(parseRules(permissions, and));
            }
            if (or != null) {
                return new OrCondition(parseRules(permissions, or));
            }
            if (not != null) {
                return new NotCondition(getOrCreateRule(permissions, not));
            }
            throw new IllegalArgumentException("Unsupported rule");
        }
        return null;
    }

    @NonNull
    private static Condition[] parseRules(Map<String, MutableCondition> permissions, JSONArray jsonArray) throws JSONException {
        List<Condition> ands = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object item = jsonArray.get(i);
            if (item instanceof String) {
                ands.add(getOrCreateRule(permissions, (String) item));
            } else if (item instanceof JSONObject) {
                ands.add(parseRule(item, permissions));
            }
        }
        return ands.toArray(new Condition[ands.size()]);
    }

    @NonNull
    private static Condition getOrCreateRule(Map<String, MutableCondition> permissions, String rule) {
        MutableCondition permission = permissions.get(rule);
        if (permission == null) {
            permission = new MutableCondition(false);
            permissions.put(rule, permission);
        }
        return permission;
    }
}
