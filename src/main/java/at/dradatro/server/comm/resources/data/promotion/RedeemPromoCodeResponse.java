/*
 * Holds the two texts of a redeemed promotion; MeResponse reuses this type as its promotion field,
 * so the same welcome title and message can come both from a redeem and with the user's data.
 */
package at.dradatro.server.comm.resources.data.promotion;

/**
 * A redeemed promotion, with the welcome title and message to show for it.
 */
public class RedeemPromoCodeResponse {
    private String welcomeTitle;
    private String welcomeMessage;

    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    @Override
    public String toString() {
        return "RedeemPromoCodeResponse [welcomeTitle=" + welcomeTitle + ", welcomeMessage=" + welcomeMessage + "]";
    }
}
