/*
 * Default event set: getEvents returns a list holding one new CrmPushwooshProvider, and isEnabled
 * is true; subclasses may override either.
 */
package app.core;

import java.util.List;

public abstract class BaseEventSet {
    public List<CrmProvider> getEvents() {
        return CollectionUtils.listOf(new CrmPushwooshProvider());
    }

    public boolean isEnabled() {
        return true;
    }
}
