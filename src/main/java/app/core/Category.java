/*
 * Enumerates content categories, each tied to a string key and a drawable icon. A static map built
 * from values() resolves keys back to constants, and getDrawableRes maps each constant to its
 * icon.
 */
package app.core;

import android.support.annotation.DrawableRes;

import com.dradatro.android.me.lite.R;

import java.util.HashMap;
import java.util.Map;

public enum Category {
    Quote("quote"),
    Fitness("fitness"),
    Nutrition("nutrition"),
    Health("health"),
    Wellbeing("wellbeing"),
    Weightloss("weightLoss"),
    Lifestyle("lifestyle");

    private static final Map<String, Category> BY_KEY = new HashMap<>();

    static {
        // Runs once at class initialization. Keys are case-sensitive, so "weightLoss" matches but
        // "weightloss" does not.
        for (Category c : values()) {
            BY_KEY.put(c.key, c);
        }
    }

    private String key;

    private Category(final String key) {
        this.key = key;
    }

    /**
     * Returns null for any key that is not one of the seven defined keys, including null.
     */
    public static Category fromKey(final String key) {
        return BY_KEY.get(key);
    }

    /**
     * The key must be a defined one. Otherwise fromKey yields null and this call throws
     * NullPointerException.
     */
    public static int drawableForKey(final String key) {
        return fromKey(key).getDrawableRes();
    }

    @DrawableRes
    public int getDrawableRes() {
        // Every constant has a case below, so the 0 default is never returned.
        @DrawableRes int drawable = 0;

        switch (this) {
            case Quote:
                drawable = R.drawable.ic_quotes;
                break;
            case Fitness:
                drawable = R.drawable.ic_dumbbell;
                break;
            case Nutrition:
                drawable = R.drawable.ic_apple;
                break;
            case Health:
                drawable = R.drawable.ic_values_heartrate;
                break;
            case Wellbeing:
                drawable = R.drawable.ic_smiley_happy;
                break;
            case Weightloss:
                drawable = R.drawable.ic_scale;
                break;
            case Lifestyle:
                drawable = R.drawable.ic_tips_lifestyle;
                break;
        }

        return drawable;
    }
}
