/*
 * Immutable holder for three strings that its getters return unchanged. Nulls are stored as given,
 * and no equality or hashing is defined.
 */
package app.core;

public class StringTriple {

    private final String first;
    private final String second;
    private final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
