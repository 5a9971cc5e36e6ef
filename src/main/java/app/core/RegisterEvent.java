/*
 * Event with action register and no parameters; getParameters returns null, so consumers must
 * accept a null map.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class RegisterEvent extends CrmEvent {
    @Override
    @NonNull public String getAction() {
        return "register";
    }

    @Override
    @Nullable public Map<String, Object> getParameters() {
        return null;
    }
}
