/*
 * Static Preference2 handles for user attribution values (source, medium, campaign, content, term,
 * timestamp), the premium trigger, enrolled experiments and a smartwatch flag. Each is built from
 * a value type, a key and a third argument: "direct" for source, "none" for medium, "not_set" for
 * most others, empty for the premium trigger and false for the smartwatch flag.
 */
package app.core;

public class UserProperties {
    public static Preference2<String> userSource = new Preference2<>(String.class, "usrc", "direct");

    public static Preference2<String> userMedium = new Preference2<>(String.class, "umed", "none");

    public static Preference2<String> userCampaign = new Preference2<>(String.class, "ucam", "not_set");

    public static Preference2<String> userContent = new Preference2<>(String.class, "ucon", "not_set");

    public static Preference2<String> userTerm = new Preference2<>(String.class, "uter", "not_set");

    public static Preference2<String> userAttributionTimestamp = new Preference2<>(String.class, "uatt_ts", "not_set");

    public static Preference2<String> premiumTrigger = new Preference2<>(String.class, "premiumTrigger", "");

    public static Preference2<String> enrolledExperiments = new Preference2<>(String.class, "enrolledExperiements", "not_set");

    public static Preference2<Boolean> smartwatchConnected = new Preference2<>(Boolean.class, "smartwatchConnected", false);
}
