/*
 * A CrmEvent whose action is "app_close" and whose getParameters returns null, so the event
 * carries only its action name.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class AppCloseEvent extends CrmEvent {

    @Override
    @NonNull
    public String getAction() {
        return "app_close";
    }

    @Override
    @Nullable
    public Map<String, Object> getParameters() {
        return null;
    }
}
