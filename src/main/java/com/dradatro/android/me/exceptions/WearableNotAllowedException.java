/*
 * Checked exception that holds only a message; catch it by type.
 */
package com.dradatro.android.me.exceptions;

public class WearableNotAllowedException extends Exception
{
    private static final long serialVersionUID = -7269991264616677586L;

    public WearableNotAllowedException(String message)
    {
        super(message);
    }

}
