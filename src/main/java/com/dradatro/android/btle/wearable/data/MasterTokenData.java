/*
 * Carries one long master token, which stays zero until setMasterToken is called.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class MasterTokenData extends Payload
{
    private static final long serialVersionUID = 6737654999481013592L;
    
    /**
     * The master token.
     *
     */
    private long masterToken = 0;
    
    public MasterTokenData()
    {
    
    }
    
    public long getMasterToken()
    {
        return masterToken;
    }
    
    /**
     * Stores any long as given; no range check is made.
     */
    public void setMasterToken(final long masterToken)
    {
        this.masterToken = masterToken;
    }
}
