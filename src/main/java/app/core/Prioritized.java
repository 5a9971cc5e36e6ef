/*
 * Orders objects by a nullable Integer priority, with null sorting below any number.
 */
package app.core;

@SuppressWarnings( {
"unchecked",
"rawtypes"
}) public abstract class Prioritized implements Comparable {
    private Integer priority;

    public Prioritized(Integer priority) {
        this.priority = priority;
    }

    public int comparePriority(Prioritized other) {
        // A null other ranks below this. Examples: 1 vs 2 gives -1, null vs 2 gives -1, 2 vs null
        // gives 1, and null vs null gives 0.
        if(other == null) {
            return 1;
        }
        if(this.priority == null) {
            return other.priority == null ? 0 : -1;
        }
        if(other.priority == null) {
            return 1;
        }
        return this.priority.compareTo(other.priority);
    }

    @Override
    public int compareTo(Object other) {
        return comparePriority((Prioritized)other);
    }
}
