/*
 * Scroll listener for endless paging. On each scroll it compares the layout's item count with the
 * last count it saw, to tell when a requested page has arrived or the list was replaced. It calls
 * loadMore with the next page number once the last visible row comes within five items of the end.
 * resetState restarts from page 1 for a new query.
 */
package app.core;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;


public final class LoadMoreListener extends RecyclerView.OnScrollListener {
    /**
     * Last page requested. It starts at 1, so the first call to loadMore asks for page 2.
     */
    private int currentPage;
    private final Function1<Integer, Unit> loadMore;
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading;

    public LoadMoreListener(LinearLayoutManager layoutManager, Function1<? super Integer, Unit> loadMore) {
        this.layoutManager = layoutManager;
        this.loadMore = (Function1<Integer, Unit>) loadMore;
        this.visibleThreshold = 5;
        currentPage = 1;
        loading = true;
        startingPageIndex = 1;
    }
    private int startingPageIndex;
    private int visibleThreshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        int itemCount = this.layoutManager.getItemCount();
        // A shrinking count means the list was replaced. For example, 40 rows cleared to 0 resets
        // to page 1 with previousTotal 0, and loading stays true while the list is empty.
        if (itemCount < this.previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = itemCount;
            this.loading = itemCount == 0;
        }
        // A pending load ends only when the count grows, which stops the same page from being
        // requested again on every scroll.
        if (this.loading && itemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = itemCount;
        }
        // With 20 items, a last visible position of 15 gives 20, which is not past 20, so nothing
        // happens. Position 16 gives 21, so page 2 is requested and loading blocks repeats until
        // the count grows.
        if (!this.loading && lastVisibleItemPosition + this.visibleThreshold > itemCount) {
            this.currentPage++;
            this.loadMore.invoke(Integer.valueOf(this.currentPage));
            this.loading = true;
        }
    }

    public final void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotal = 0;
        this.loading = true;
    }
}
