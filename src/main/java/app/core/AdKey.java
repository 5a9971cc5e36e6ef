package app.core;

import android.util.Size;

/**
 * What identifies one ad request: its unit, type, placement, size (null when the ad has none)
 * and position in a list.
 */
public class AdKey {

    private final String adUnit;
    private final AdType type;
    public final String placement;
    private final Size size;
    private final int position;

    public AdKey(String adUnit, AdType type, String placement, Size size, int position) {
        this.adUnit = adUnit;
        this.type = type;
        this.placement = placement;
        this.size = size;
        this.position = position;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public AdType getType() {
        return type;
    }

    public Size getSize() {
        return size;
    }

    public int getPosition() {
        return position;
    }
}
