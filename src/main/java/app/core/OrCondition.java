/*
 * Condition that holds when any operand holds; operands are checked in order and checking stops at
 * the first satisfied one.
 */
package app.core;

public class OrCondition extends CompositeCondition {

    public OrCondition(Condition... operators) {
        super(operators);
    }

    @Override
    public boolean isSatisfied() {
        for (Condition operator : operators) {
            if (operator.isSatisfied()) {
                return true;
            }
        }
        return false;
    }
}
