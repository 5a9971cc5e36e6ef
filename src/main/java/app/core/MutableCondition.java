/*
 * Leaf condition whose result is a stored flag that setValue can change after construction.
 */
package app.core;

public class MutableCondition implements Condition {

    private boolean value;

    public MutableCondition(boolean value) {
        this.value = value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean isSatisfied() {
        return value;
    }
}
