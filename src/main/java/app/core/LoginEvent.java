/*
 * Event with action login and no parameters; getParameters returns null, so consumers must accept
 * a null map.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class LoginEvent extends CrmEvent {
    @Override
    @NonNull public String getAction() {
        return "login";
    }

    @Override
    @Nullable public Map<String, Object> getParameters() {
        return null;
    }
}
