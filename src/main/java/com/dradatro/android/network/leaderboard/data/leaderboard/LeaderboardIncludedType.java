/*
 * Builds the comma-joined value of the include parameter from includable types. USER, written as
 * "user", is the only constant.
 */
package com.dradatro.android.network.leaderboard.data.leaderboard;

import java.util.Arrays;
import java.util.List;

/**
 * Resources a leaderboard page can include, for its include parameter.
 */
public enum LeaderboardIncludedType {
    USER("user");

    private final String includedType;

    LeaderboardIncludedType(String includedType) {
        this.includedType = includedType;
    }

    /**
     * The types joined with commas, or null for none.
     */
    public static String createIncludedRequestString(LeaderboardIncludedType... types) {
        // A null array gives null. An empty one, such as from a call with no arguments, also gives
        // null through the list overload, so Retrofit sends no include value.
        if (types == null) {
            return null;
        }
        return createIncludedRequestString(Arrays.asList(types));
    }

    public static String createIncludedRequestString(List<LeaderboardIncludedType> types) {
        if (types == null || types.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (LeaderboardIncludedType type : types) {
            // A comma goes before every type but the first, so [USER, USER] gives "user,user",
            // since duplicates are kept.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(type.includedType);
        }
        return builder.toString();
    }
}
