/*
 * Performs a named action given a Context and JSON parameters that may be null.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface JsonActionHandler {
    void handle(Context context, String action, @Nullable JSONObject params);
}
