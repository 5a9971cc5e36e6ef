/*
 * Decides whether a cluster is visible from a condition tree whose leaves are MutableConditions
 * keyed by rule name. observeVisibility gets one update stream per key from the provider and
 * combines their latest values. For each combination, evaluate writes each update's enabled flag
 * into the matching leaf and re-evaluates the root. With no keyed leaves, the root is evaluated
 * once and emitted as a single value.
 */
package app.core;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisibilityRule implements Serializable {

    private final Condition rootRule;
    private final Map<String, MutableCondition> ruleMap;

    public VisibilityRule(Condition rootRule, Map<String, MutableCondition> ruleMap) {
        this.rootRule = rootRule;
        this.ruleMap = ruleMap;
    }

    public Observable<Boolean> observeVisibility(ObservableRuleProvider provider) throws IllegalArgumentException {
        if (ruleMap.isEmpty()) {
            return Observable.just(rootRule.isSatisfied());
        }
        List<Observable<RuleUpdate>> observables = collectRuleObservables(provider);
        final RuleCombineFunction function = new RuleCombineFunction(this);
        // combineLatest emits only after every rule stream has emitted at least once, and
        // distinctUntilChanged drops repeated results so subscribers see only changes.
        return Observable.combineLatest(observables, function).cast(Boolean.class).distinctUntilChanged();
    }

    Boolean evaluate(Object[] args) {
        int size = args.length;
        for (int i = 0; i < size; i++) {
            RuleUpdate update = (RuleUpdate) args[i];
            // Each update is matched to its leaf by its own key, not by its array position; keys
            // not in the map are ignored.
            MutableCondition rule = ruleMap.get(update.getKey());
            if (rule != null) {
                rule.setValue(update.isEnabled());
            }
        }
        return rootRule.isSatisfied();
    }

    @NonNull
    private List<Observable<RuleUpdate>> collectRuleObservables(ObservableRuleProvider provider) throws IllegalArgumentException {
        HashMap<String, Observable<RuleUpdate>> observables = provider.getRuleObservables().getObservables();
        List<Observable<RuleUpdate>> ruleObservables = new ArrayList<>(ruleMap.size());
        for (String key : ruleMap.keySet()) {
            Observable<RuleUpdate> observable = observables.get(key);
            // A key with no stream makes the whole call throw before anything is subscribed.
            if (observable == null) {
                throw new IllegalArgumentException("missing rule observables: " + key);
            } else {
                ruleObservables.add(observable);
            }
        }
        return ruleObservables;
    }
}
