package app.core;

/**
 * The kinds of ads the app knows.
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO
}
