/*
 * A Prioritized whose priority is always fixed at 1.
 */
package app.core;

public class DefaultPriority extends Prioritized {

    public DefaultPriority() {
        super(1);
    }
}
