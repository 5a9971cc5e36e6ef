/*
 * Event with action logout and no parameters; getParameters returns null, so consumers must accept
 * a null map.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class LogoutEvent extends CrmEvent {
    @Override
    @NonNull public String getAction() {
        return "logout";
    }

    @Override
    @Nullable public Map<String, Object> getParameters() {
        return null;
    }
}
