/*
 * Inverts a single operand; a null operand is rejected in the constructor with
 * NullPointerException, so isSatisfied never sees null.
 */
package app.core;

public class NotCondition implements Condition {

    private final Condition operand;

    public NotCondition(Condition operand) throws NullPointerException {
        if (operand == null) {
            throw new NullPointerException("NotOperator input is null");
        }
        this.operand = operand;
    }

    @Override
    public boolean isSatisfied() {
        return !operand.isSatisfied();
    }
}
