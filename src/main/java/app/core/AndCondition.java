/*
 * Condition that holds only when every operand holds; operands are checked in order and checking
 * stops at the first failing one.
 */
package app.core;

public class AndCondition extends CompositeCondition {

    public AndCondition(Condition... operators) {
        super(operators);
    }

    @Override
    public boolean isSatisfied() {
        for (Condition operator : operators) {
            if (!operator.isSatisfied()) {
                return false;
            }
        }
        return true;
    }
}
