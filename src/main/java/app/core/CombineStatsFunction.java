/*
 * Adapts UserCardView.combineStats to the RxJava Function3 shape so combineLatest can merge three
 * string streams; the strings are ignored and the session singleton is returned.
 */
package app.core;

import io.reactivex.functions.Function3;

class CombineStatsFunction implements Function3<String, String, String, UserSession> {

    public static final CombineStatsFunction INSTANCE = new CombineStatsFunction();

    public CombineStatsFunction() {
    }

    @Override
    public UserSession apply(String userName, String isLoggedIn, String imageUrl) throws Exception {
        return UserCardView.combineStats(userName, isLoggedIn, imageUrl);
    }
}
