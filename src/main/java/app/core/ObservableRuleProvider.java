/*
 * Supplies the rule observable map that VisibilityRule looks up by key.
 */
package app.core;

public interface ObservableRuleProvider {

    ObservableRuleMap getRuleObservables();
}
