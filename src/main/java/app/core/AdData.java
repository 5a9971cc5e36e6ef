package app.core;

import java.util.Map;

/**
 * The data one ad request is made with: its key and the targeting values.
 */
public class AdData {

    private final AdKey key;
    private final Map<String, Object> targeting;

    public AdData(AdKey key, Map<String, Object> targeting) {
        this.key = key;
        this.targeting = targeting;
    }

    public AdKey getKey() {
        return key;
    }

    public Map<String, Object> getTargeting() {
        return targeting;
    }
}
