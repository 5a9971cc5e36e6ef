// Stand-in for Firebase JobDispatcher's Lifetime constants (no registry serves the library).
package com.firebase.jobdispatcher;

public final class Lifetime {
    /** The job is forgotten when the device reboots. */
    public static final int UNTIL_NEXT_BOOT = 1;
    /** The job survives reboots. */
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
