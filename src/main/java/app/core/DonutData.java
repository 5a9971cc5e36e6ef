/*
 * Holds an ordered list of value and colour pairs that make up a donut chart. Slices are kept in
 * insertion order, and the renderer and legend read them through getSlices.
 */
package app.core;

import android.support.annotation.ColorInt;
import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class DonutData<E extends Number> {
    private List<Slice> slices = new ArrayList<>();

    /**
     * Zero values are kept here; the renderer drops them when drawing, but the legend still lists
     * them.
     */
    public void addSlice(E value, @ColorInt int color) {
        slices.add(new Slice(value, color));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public class Slice {
        @ColorInt
        private int color;
        private E value;

        public Slice(E value, @ColorInt int color) {
            this.value = value;
            this.color = color;
        }

        public E getValue() {
            return value;
        }

        @ColorInt
        public int getColor() {
            return color;
        }
    }

    /**
     * Returns the live list, so changes made through it change this data set.
     */
    public List<Slice> getSlices() {
        return slices;
    }
}
