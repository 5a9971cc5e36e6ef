/*
 * Holds one consent answer; accepted is a primitive boolean, so it is never null and is false
 * after the no-argument constructor until set.
 */
package com.dradatro.android.network.users.data.consent;

import com.dradatro.android.network.base.data.Attributes;

/**
 * The user's consent to marketing messages, given in a context (the screen that asked).
 */
public class MarketingConsentAttributes extends Attributes {
    private boolean accepted;
    private String context;

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public MarketingConsentAttributes() {
    }
    /**
     * Sets both fields at once; the context is stored as given, null included.
     */
    public MarketingConsentAttributes(boolean accepted, String context) {
        this.accepted = accepted;
        this.context = context;
    }
    @Override
    public String toString() {
        return "MarketingConsentAttributes [accepted=" + accepted + ", context=" + context + "]";
    }
}
