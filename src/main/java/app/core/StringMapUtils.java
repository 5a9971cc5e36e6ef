/*
 * Copies a map into a new HashMap of strings, converting each value with String.valueOf. A null
 * map gives an empty result, and null values become the text "null": {a=1, b=null} becomes {a="1",
 * b="null"}.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StringMapUtils {
    public static final HashMap<String, String> toStringMap(Map<String, ? extends Object> map) {
        int size;
        if(map != null) {
            size = map.size();
        }
        else {
            size = 0;

        }
        HashMap<String, String> result = new HashMap<>(size);

        if(map != null) {
            Iterator<? extends Map.Entry<String, ? extends Object>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, ? extends Object> entry = iterator.next();
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        return result;
    }
}
