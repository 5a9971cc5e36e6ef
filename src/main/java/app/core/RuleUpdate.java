/*
 * Value that carries a rule key and whether that rule is enabled.
 */
package app.core;

public class RuleUpdate {

    private String key;
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public String getKey() {
        return key;
    }
}
