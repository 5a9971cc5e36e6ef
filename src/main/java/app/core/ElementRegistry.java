/*
 * Process-wide singleton created lazily by getInstance. Its constructor fills the four collection
 * fields with empty containers, and the enabled flag starts true until setEnabled changes it.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

public class ElementRegistry {
    private static ElementRegistry instance;
    private TreeMap<Integer, PagerItem> items;
    private HashMap<Integer, MeasuredSize> sizes;
    private boolean enabled = true;

    private HashSet<Integer> ids;

    private ArrayList<Object> pending;

    private ElementRegistry() {
        sizes = new HashMap<>();
        items = new TreeMap<>();
        ids = new HashSet<>();
        pending = new ArrayList<>();
    }

    public static ElementRegistry getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops a thread that also passed the outer check from building a second instance.
        if (instance == null) {
            synchronized (ElementRegistry.class) {
                if (instance == null) {
                    instance = new ElementRegistry();
                }
            }
        }

        return instance;
    }


    public void setEnabled(boolean enabled){
        this. enabled = enabled;
    }
}
