package app.core;

/**
 * One entry of an ad provider: an ad request (ad unit and targeting data) and, once the ad
 * network filled it, the ad to show.
 */
public interface DataItem {

    /** Shows the ad the network filled this entry with; runs on the UI thread. */
    void show();
}
