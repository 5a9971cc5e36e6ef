/*
 * Base for conditions that combine two or more operands; the constructor rejects a null array and
 * arrays with fewer than two operands, and it stores the array as given.
 */
package app.core;

abstract class CompositeCondition implements Condition {

    protected final Condition[] operators;

    public CompositeCondition(Condition... operators) {
        if (operators == null) {
            throw new NullPointerException("operators parameter is null");
        }
        if (operators.length < 2) {
            throw new IllegalArgumentException("at least 2 input operators are required");
        }
        this.operators = operators;
    }
}
