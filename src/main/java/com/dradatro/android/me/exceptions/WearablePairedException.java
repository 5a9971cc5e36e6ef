/*
 * Checked exception with no message and no cause; only its type carries meaning.
 */
package com.dradatro.android.me.exceptions;

public class WearablePairedException extends Exception
{
    private static final long serialVersionUID = 5571419589634158836L;

    public WearablePairedException()
    {
    }

}
