/*
 * Mutable holder pairing a tab id with a flag for whether the change came from the user. The
 * constructor sets both fields, and setters can replace either one.
 */
package com.dradatro.android.navigation.matrioska.navigation;

public final class NavigationTabChange {
    private boolean fromUser;
    private String id;

    public NavigationTabChange(String id, boolean fromUser) {
        this.id = id;
        this.fromUser = fromUser;
    }

    public final boolean getFromUser() {
        return this.fromUser;
    }

    public final String getId() {
        return this.id;
    }

    public final void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
