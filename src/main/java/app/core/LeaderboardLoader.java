/*
 * Fetches leaderboard pages over the network for the page type set beforehand and hands them to
 * the LoadListener. load builds paging options and a filter key, picks the groups or the friends
 * endpoint from the page type's scope, and enqueues the call. The callback parses the body into
 * entries, finds the current user's entry, saves that user's rank through RankStorage, then
 * reports the page. Failed calls and unsuccessful responses reach the listener as an error code.
 * setPageType and setListener must be called before load, since both are read without checks.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardFilter;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardIncludedType;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardPageOptions;
import com.dradatro.android.network.leaderboard.data.leaderboard.LeaderboardStructure;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardLoader implements LeaderboardDataSource {

    /**
     * Called for every result, so it must be set before any response arrives.
     */
    private LeaderboardDataSource.LoadListener listener;
    private final String userId;
    /**
     * Read on each request and captured per call, so a response saves its rank under the type it
     * was requested with even if this field changes meanwhile.
     */
    private LeaderboardPageType pageType;
    private final RankStorage rankStorage;

    public LeaderboardLoader(String userId, RankStorage rankStorage) {
        this.userId = userId;
        this.rankStorage = rankStorage;
    }

    /**
     * Convenience constructor that stores ranks in SharedPreferences.
     */
    public LeaderboardLoader(Context context, String userId) {
        this(userId, new SharedPreferencesRankStorage(context.getApplicationContext()));
    }


    @Override
    public void load(int offset, int limit) {
        // around is passed as null, so the filter carries no around value.
        requestPage(REQUEST_CODE_LEADERBOARD_PAGE, pageType, offset, limit, null);
    }

    @Override
    public void setPageType(LeaderboardPageType leaderboardPageType) {
        this.pageType = leaderboardPageType;
    }

    @Override
    public void setListener(LoadListener loadListener) {
        this.listener = loadListener;
    }

    //region Constants
    private static final int REQUEST_CODE_LEADERBOARD_PAGE = 22;
    //endregion

    private void requestPage(int requestCode, LeaderboardPageType pageType, Integer offset, Integer limit, Integer around) {
        // Offset and limit go into query options and around into a filter; both become maps for
        // the endpoint call.
        final LeaderboardPageOptions leaderboardPageOptions = new LeaderboardPageOptions();
        leaderboardPageOptions.setOffset(offset);
        leaderboardPageOptions.setLimit(limit);

        final LeaderboardFilter leaderboardFilter = new LeaderboardFilter();
        leaderboardFilter.setAround(around);

        StringBuilder filterKey = buildFilterKey(pageType);

        // needGroupData selects the groups endpoint keyed by scope; otherwise the friends endpoint
        // is keyed by this loader's user id.
        final boolean withHighlight = pageType.isHighlighted();
        final boolean needGroupData = pageType.isNotFriendsScope();

        // Asks the server to include user resources, which parseEntries needs in order to build
        // any entry.
        String includedTypeValue = LeaderboardIncludedType.createIncludedRequestString(
                LeaderboardIncludedType.USER);

        Call<LeaderboardStructure> response = needGroupData ?
                LeaderboardEndpointProvider.getEndpoint().getGroupsLeaderboardV3(
                        pageType.getGroupId(),
                        pageType.getScope(),
                        filterKey.toString(),
                        includedTypeValue,
                        true,
                        withHighlight,
                        leaderboardPageOptions.toMap(),
                        leaderboardFilter.toMap()) :
                LeaderboardEndpointProvider.getEndpoint().getFriendsLeaderboardV3(
                        pageType.getGroupId(),
                        userId,
                        filterKey.toString(),
                        includedTypeValue,
                        true,
                        withHighlight,
                        leaderboardPageOptions.toMap(),
                        leaderboardFilter.toMap());
        // The call runs asynchronously. The callback captures this request's page type, offset and
        // limit, so the listener receives the values that produced the page.
        response.enqueue(createCallback(requestCode, pageType, offset, limit));
    }

    @NonNull
    private Callback<LeaderboardStructure> createCallback(final int requestCode, final LeaderboardPageType pageType, final Integer offset, final Integer limit) {
        return new Callback<LeaderboardStructure>() {
            @Override
            public void onResponse(Call<LeaderboardStructure> call, Response<LeaderboardStructure> response) {
                // Non-2xx responses report their HTTP status code, for example 404.
                if (!response.isSuccessful()) {
                    handleFailure(response);
                } else {
                    LeaderboardStructure leaderboardStructure = response.body();
                    // The total comes from the response meta and is passed on unchanged for the
                    // presenter's paging decisions.
                    int totalCount = leaderboardStructure.getMeta().getTotalCount();
                    List<LeaderboardEntry> entries = LeaderboardEntry.parseEntries(leaderboardStructure);
                    // Only the page request code is handled; any other code would parse the body
                    // and report nothing.
                    switch (requestCode) {
                        case REQUEST_CODE_LEADERBOARD_PAGE:
                            LeaderboardEntry userEntry = findUserEntry(entries);
                            // Rank is saved only when the current user appears in this page. The
                            // long rank is narrowed to int, so an unranked -1 reaches storage as
                            // -1.
                            if (userEntry != null) {
                                rankStorage.saveRank(userId, pageType, (int)userEntry.getRank());
                            }
                            // userEntry may be null; the listener receives the page either way.
                            listener.onPageLoaded(offset, limit, entries, userEntry, totalCount);
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<LeaderboardStructure> call, Throwable t) {
                // Transport failures have no response, so they report -500 instead of an HTTP
                // code.
                handleFailure(null);
            }

            private void handleFailure(Response<?> response) {
                final int errorCode = response != null ? response.code() : -500;

                listener.onPageError(errorCode);
            }
        };
    }

    @NonNull
    private StringBuilder buildFilterKey(LeaderboardPageType pageType) {
        // Builds name:time_frame:unit:year_value, choosing the unit by priority: week, then month,
        // then year. With only a year set, the key ends in "year:<year>_". With nothing set, the
        // unit is empty and the year appends as "null".
        StringBuilder filterKey = new StringBuilder();

        // Adding leaderboard type
        filterKey.append(pageType.getLeaderboardName());
        filterKey.append(":");

        // Adding leaderboard filter target
        filterKey.append("time_frame");
        filterKey.append(":");

        // Adding time frame filter, e.g. week/month/year
        if(pageType.getWeek() != null) {
            filterKey.append("week");
        } else if (pageType.getMonth() != null) {
            filterKey.append("month");
        } else if (pageType.getYear() != null) {
            filterKey.append("year");
        }

        filterKey.append(":");

        // Adding time frame filter parameters: specific year, month or week
        filterKey.append(pageType.getYear());
        filterKey.append("_");

        // Week again takes precedence over month, matching the unit chosen above.
        if(pageType.getWeek() != null) {
            filterKey.append(pageType.getWeek());
        } else if (pageType.getMonth() != null) {
            filterKey.append(pageType.getMonth());
        }
        return filterKey;
    }

    /**
     * Returns the first entry whose id equals this loader's user id, or null for an empty page or
     * no match.
     */
    private LeaderboardEntry findUserEntry(List<LeaderboardEntry> page) {
        if (page == null || page.isEmpty()) return null;

        for (LeaderboardEntry entry : page)
        {
            if (entry.getId().equals(userId)) return entry;
        }
        return null;
    }
}
