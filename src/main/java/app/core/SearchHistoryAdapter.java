/*
 * Shows stored search terms in a list adapter and persists them under a key given by the caller.
 * The history is kept as one comma-joined string, which the constructor splits into a
 * RecentSearchList. Each new term moves to the front, the joined list is written back, and the
 * adapter's rows are rebuilt.
 */
package app.core;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import kotlin.text.StringsKt;

public final class SearchHistoryAdapter extends ArrayAdapter<String> {

    private final RecentSearchList mHistory;
    private final String mHistoryKey;
    private final SharedPrefStorage mHistoryStorage;
    private final String mSeparator;

    public SearchHistoryAdapter(Context context, String historyKey) {
        super(context, CommonRes.DialogLayouts.searchItem, CommonRes.DialogIds.historyText);
        this.mHistoryKey = historyKey;
        this.mSeparator = ",";
        this.mHistoryStorage = new SharedPrefStorage(context);
        final String InitList  = this.mHistoryStorage.get(this.mHistoryKey, String.class);
        final List dest;
        final List strList;
        // When nothing is stored under the key, the history starts from an empty list.
        if(InitList != null && (strList = StringsKt.split(InitList, new String[]{this.mSeparator},  false, 0))!= null) {
            dest = strList;
        } else {
            dest= CollectionUtils.emptyList();
        }
        this.mHistory = new RecentSearchList(dest);
        this.addAll(this.mHistory);
    }


    public final void addSearchTerm(String searchTerm) {
        this.mHistory.addRecent(searchTerm);
        // The whole list is rewritten under the key after each term, so storage always matches the
        // in-memory order and cap.
        mHistoryStorage.put(mHistoryKey, String.class, CollectionUtils.joinToString(this.mHistory, this.mSeparator, (CharSequence)null, (CharSequence)null, 0, (CharSequence)null, null, 62, (Object)null));
        // Clearing and re-adding replaces every row, so the adapter shows the list's new order and
        // any dropped oldest entry.
        this.clear();
        this.addAll(this.mHistory);
    }


}
