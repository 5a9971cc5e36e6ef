/*
 * A CrmEvent whose action is "app_open" and whose getParameters returns null, so the event carries
 * only its action name.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class AppOpenEvent extends CrmEvent {



    @Override
    @NonNull
    public String getAction() {
        return "app_open";
    }

    @Override
    @Nullable
    public Map<String, Object> getParameters() {
        return null;
    }
}
