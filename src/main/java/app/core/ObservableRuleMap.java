/*
 * Holds a mutable map from rule key to that rule's update stream; the getter returns the live map
 * itself.
 */
package app.core;

import io.reactivex.Observable;
import java.util.HashMap;

public class ObservableRuleMap {

    private HashMap<String, Observable<RuleUpdate>> observables = new HashMap();

    public HashMap<String, Observable<RuleUpdate>> getObservables() {
        return observables;
    }
}
