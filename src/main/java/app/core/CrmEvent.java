/*
 * Abstract event with an action name and a parameter map; toString joins the runtime simple class
 * name with both.
 */
package app.core;

import java.util.Map;

public abstract class CrmEvent extends CrmAction {
    public abstract String getAction();

    public abstract Map<String, Object> getParameters();

    public CrmEvent() {
        super(null);
    }

    public String toString() {
        return getClass().getSimpleName() + " action: " + getAction() + ", parameters:" + getParameters();
    }
}
