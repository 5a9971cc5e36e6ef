/*
 * An action carrying a uidt for a batch send: BatchSendAction calls getTag with a non-empty uidt
 * and getUserInfo with an empty one. Equality, hash and text depend on the uidt alone.
 */
package app.core;

public final class CrmSetUserEvent extends CrmAction {
    private final String uidt;

    public final String getUidt() {
        return this.uidt;
    }

    public CrmSetUserEvent(String uidt) {
        super(null);
        Preconditions.checkNotNullParameter(uidt, "uidt");
        this.uidt = uidt;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CrmSetUserEvent) && Preconditions.areEqual(this.uidt, ((CrmSetUserEvent) obj).uidt);
        }
        return true;
    }

    public int hashCode() {
        String str = this.uidt;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    public String toString() {
        return "CrmSetUserEvent(uidt=" + this.uidt + ")";
    }
}
