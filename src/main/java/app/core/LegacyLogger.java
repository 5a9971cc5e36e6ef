/*
 * Empty subclass, so code such as RuleEvaluator can call Logger's static methods through this
 * name.
 */
package app.core;

@Deprecated
public class LegacyLogger extends Logger {}
