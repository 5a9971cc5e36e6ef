/*
 * Serializable boolean test that AndCondition, OrCondition and NotCondition compose into trees.
 */
package app.core;

import java.io.Serializable;

public interface Condition extends Serializable {

    boolean isSatisfied();
}
