/*
 * Converts between JSON text and objects of one fixed class, using a new Gson for each call, with
 * each conversion routed through GsonInstrumentation.
 */
package app.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class GsonConverter<T> implements StringConverter<T> {

    private Class<T> type;

    public GsonConverter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T deserialize(String text) {
        // Null or empty text gives null without calling Gson.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        T result = null;

        try {
            Gson gson = new Gson();
            result = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, text, type) : gson.fromJson(text, type);
        } catch (Exception e) {
            // Parse failures are logged and swallowed, so callers get null just as they do for
            // empty input.
            Logger.error("GsonDataMapper", "Could not deserialize json of type " + type);
        }

        return result;
    }

    @Override
    public String serialize(T object) {
        Gson gson = new Gson();
        // Unlike deserialize, this method does not catch failures.
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, object) : gson.toJson(object);
    }
}
