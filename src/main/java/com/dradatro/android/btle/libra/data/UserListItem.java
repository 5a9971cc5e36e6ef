package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class UserListItem extends Payload {

    private static final long serialVersionUID = 7107127737727872927L;

    /**
     * Memory slot index
     */
    private int memorySlotIndex = 0;
    /**
     * User unique id
     */
    private long uuid = 0;
    /**
     * User's initials
     */
    private String initials = "";

    /**
     * Defaults are slot 0, uuid 0 and empty initials.
     */
    public UserListItem() {

    }
}
