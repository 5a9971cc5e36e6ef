/*
 * Holds one subscription as a Serializable bean of three fields, so it can be stored or passed on
 * with its plan name, end time and provider text; each field stays null until set.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;

/**
 * A subscription of the user: the plan, until when it is valid (ms) and who took the payment.
 */
public class SubscriptionData implements Serializable {
    private String planName;
    /**
     * Compared with System.currentTimeMillis() it tells whether the plan still runs; unboxing an
     * unset value throws a NullPointerException.
     */
    private Long validTo;
    private String paymentProviderText;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public Long getValidTo() {
        return validTo;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    public String getPaymentProviderText() {
        return paymentProviderText;
    }

    public void setPaymentProviderText(String paymentProviderText) {
        this.paymentProviderText = paymentProviderText;
    }

    @Override
    public String toString() {
        return "SubscriptionData [planName=" + planName + ", validTo=" + validTo + ", paymentProviderText=" + paymentProviderText + "]";
    }
}
