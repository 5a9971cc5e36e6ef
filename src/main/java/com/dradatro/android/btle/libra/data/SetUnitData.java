package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class SetUnitData extends Payload {

    private static final long serialVersionUID = 8040197048841832874L;

    /**
     * Unknown status
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * OK status
     */
    public static final int STATUS_OK = 0;
    /**
     * Error status
     */
    public static final int STATUS_ERROR = 1;

    /**
     * Unit is kilograms
     */
    public static final int UNIT_KG = 1;
    /**
     * Unit is pounds
     */
    public static final int UNIT_LB = 2;
    /**
     * Unit is stones
     */
    public static final int UNIT_ST = 3;

    /**
     * Set unit status
     */
    private int status = STATUS_UNKNOWN;
    /**
     * Weight unit
     */
    private int unit = UNIT_KG;

    /**
     * unit defaults to UNIT_KG (1), and status to STATUS_UNKNOWN (-1).
     */
    public SetUnitData() {

    }
}
