/*
 * Holds a single integer module version, 0 until assigned, with no accessors declared.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class ModuleVersionData extends Payload {

    private static final long serialVersionUID = -6370750395781256573L;

    /**
     * Module version
     */
    private int moduleVersion = 0;

    public ModuleVersionData() {

    }
}
