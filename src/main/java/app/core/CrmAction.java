package app.core;

/**
 * The private constructor keeps subclasses from calling it directly. They must pass a
 * ConstructorMarker, which is null in every call shown.
 */
public abstract class CrmAction {
    private CrmAction() {
    }

    public CrmAction(ConstructorMarker constructorMarker) {
        this();
    }
}
