/*
 * Root type for actions sent in batches; subclasses call the marker constructor with null.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CrmAction {
    private CrmAction() {
    }

    public CrmAction(DefaultConstructorMarker constructorMarker) {
        this();
    }
}
