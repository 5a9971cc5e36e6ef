/*
 * String comparator that tries its comparators in insertion order and returns the first nonzero
 * result; with no comparators, or when all report a tie, it returns 0.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class CompositeStringComparator implements StringComparator {

    private final List<StringComparator> comparators;

    public CompositeStringComparator() {
        comparators = new ArrayList<>();
    }

    public CompositeStringComparator(StringComparator stringComparator) {
        comparators = new ArrayList<>();
        comparators.add(stringComparator);
    }

    @Override
    public int compare(String o1, String o2) {
        for (StringComparator comparator : comparators) {
            int compare = comparator.compare(o1, o2);
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    /**
     * Appends only the factories that also implement StringComparator, after the existing
     * comparators, so the earlier ones decide first.
     */
    public void addComparators(List<ClusterFactory> clusterFactories) {
        for (ClusterFactory factory : clusterFactories) {
            if (factory instanceof StringComparator) {
                comparators.add((StringComparator) factory);
            }
        }
    }
}
