/*
 * Remaps listed percentages through a fixed table, e.g. 60 to 50 and 30 to 10, while 100, 90, 80
 * and 70 stay the same.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class PercentMapper {
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, Integer> percentMap = new HashMap<>();

    static {
        percentMap.put(100, 100);
        percentMap.put(90, 90);
        percentMap.put(80, 80);
        percentMap.put(70, 70);
        percentMap.put(60, 50);
        percentMap.put(50, 30);
        percentMap.put(40, 20);
        percentMap.put(30, 10);
    }

    public static int mapPercent(int value) {
        if (percentMap.containsKey(value)) {
            return percentMap.get(value);
        } else {
            // Unlisted values are clamped to 10..100: 5 gives 10, 65 stays 65, 120 gives 100.
            return Math.max(Math.min(value, 100), 10);
        }
    }
}
