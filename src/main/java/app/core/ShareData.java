/*
 * Serializable share payload whose fields are read through getters. Within this class, only
 * setDistance writes, storing an Integer in extras under "distance". Every extras value must be
 * serializable for the whole object to serialize, and the final empty message means getMessage
 * always returns "".
 */
package app.core;

import java.io.Serializable;
import java.util.HashMap;

public class ShareData implements Serializable {
    private final String message = "";
    private final HashMap<String, Object> extras = new HashMap<>();
    private String url;
    private boolean loaded = false;
    private boolean tracking = false;
    private String subject;
    private boolean visible = true;
    private boolean cancelable = true;
    private String text;

    public boolean isTrackingEnabled() {
        return tracking;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getSubject() {
        return subject;
    }

    public void setDistance(Integer distance) {
        extras.put("distance", distance);
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
