package com.dradatro.android.gold.events;

/**
 * Posted (sticky) when the verification of a premium purchase ended, with the backend's HTTP
 * status: 200 is a verified purchase, 402 a purchase that was not paid.
 */
public class GoldPurchaseVerificationDoneEvent {

    public static final int RESULT_VERIFIED = 200;
    public static final int RESULT_NOT_PAID = 402;

    private final int result;

    public GoldPurchaseVerificationDoneEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public boolean wasSuccessful() {
        return result == RESULT_VERIFIED;
    }
}
