package app.core;

/**
 * How an ad request ended: the ad, or the error when there is none.
 */
public class AdResult {

    private final Object ad;
    private final AdErrorHolder error;

    public AdResult(Object ad, AdErrorHolder error) {
        this.ad = ad;
        this.error = error;
    }

    public Object getAd() {
        return ad;
    }

    public AdErrorHolder getError() {
        return error;
    }

    public boolean isSuccessful() {
        return ad != null && error == null;
    }
}
