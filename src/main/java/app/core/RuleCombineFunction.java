/*
 * Passes the array of latest values from combineLatest to VisibilityRule.evaluate and returns the
 * Boolean it produces.
 */
package app.core;

class RuleCombineFunction implements Extractor {
    private final VisibilityRule visibilityRule;

    public RuleCombineFunction(VisibilityRule visibilityRule) {
        this.visibilityRule = visibilityRule;
    }

    @Override
    public Object extract(Object values) {
        return visibilityRule.evaluate((Object[]) values);
    }
}
