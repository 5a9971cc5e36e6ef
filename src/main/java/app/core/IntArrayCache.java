/*
 * Maps int keys to int arrays in a SparseArray. get returns null for an absent key, and
 * containsKey tells absence apart from a stored null.
 */
package app.core;

import android.util.SparseArray;

public class IntArrayCache {

    private final SparseArray<int[]> values = new SparseArray<>();

    public boolean containsKey(int w) {
        return values.indexOfKey(w) >= 0;
    }

    public int[] get(int w) {
        return values.get(w);
    }

    public void put(int w, int[] rows) {
        values.put(w, rows);
    }
}
