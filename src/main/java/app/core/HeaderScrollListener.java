/*
 * Collapses the suggestions dialog header as its list scrolls. On each scroll event it moves the
 * header up by the list's vertical scroll offset, stopping once only the title bar stays visible,
 * and places the shadow view just below the title bar. On API 21 and later the collapsed header
 * gets an elevation and the shadow view is hidden. On older versions the shadow view is shown
 * instead.
 */
package app.core;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import com.dradatro.android.me.lite.R;

public final class HeaderScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Used only to read the elevation dimension from resources; the scroll offset comes from the
     * recyclerView passed to onScrolled.
     */
    final RecyclerView recyclerView;

    final FriendSuggestionsDialogFragment fragment;

    HeaderScrollListener(RecyclerView recyclerView, FriendSuggestionsDialogFragment fragment) {
        super();
        this.recyclerView = recyclerView;
        this.fragment =  fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayout header = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeader);
        Preconditions.checkNotNullExpressionValue(header, "friendSuggestionsDialogHeader");
        int headerHeight = header.getHeight();
        LinearLayout titlebar = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
        Preconditions.checkNotNullExpressionValue(titlebar, "friendSuggestionsDialogHeaderTitlebar");
        int headerScrollableRange = headerHeight - titlebar.getHeight();
        if (recyclerView == null) {
            Preconditions.throwNpe();
        }
        // Example: a 400 px header with a 100 px title bar gives a range of 300. An offset of 120
        // puts the header at y -120, and any offset of 300 or more pins it at -300.
        int totalDragDistance = recyclerView.computeVerticalScrollOffset();
        // The header scrolls up until only its title bar remains visible
        float headerY = (float) (-Math.min(headerScrollableRange, totalDragDistance));
        ((LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeader)).setY(headerY);
        // The shadow sits at the title bar's bottom edge, which is where the visible part of the
        // header ends once it is collapsed.
        this.fragment.findCachedView(R.id.friendSuggestionsDialogShadow).setY((float) ((LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeaderTitlebar)).getHeight());
        if (Build.VERSION.SDK_INT >= 21) {
            View shadow = this.fragment.findCachedView(R.id.friendSuggestionsDialogShadow);
            Preconditions.checkNotNullExpressionValue(shadow, "friendSuggestionsDialogShadow");
            shadow.setVisibility(View.GONE);
            header = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeader);
            Preconditions.checkNotNullExpressionValue(header, "friendSuggestionsDialogHeader");
            headerHeight = header.getHeight();
            titlebar = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
            Preconditions.checkNotNullExpressionValue(titlebar, "friendSuggestionsDialogHeaderTitlebar");
            // The heights are read again, and the test is true exactly when headerY sits at the
            // cap, so the elevation appears only when the header is fully collapsed. Before layout
            // both heights are 0, so the cap is 0 and any non-negative offset counts as collapsed.
            if (headerY <= (float) -(headerHeight - titlebar.getHeight())) {
                LinearLayout elevatedHeader = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeader);
                Preconditions.checkNotNullExpressionValue(elevatedHeader, "friendSuggestionsDialogHeader");
                elevatedHeader.setElevation(this.recyclerView.getResources().getDimension(R.dimen.default_elevation));
            } else {
                header = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeader);
                Preconditions.checkNotNullExpressionValue(header, "friendSuggestionsDialogHeader");
                header.setElevation(0.0F);
            }
        } else {
            header = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeader);
            Preconditions.checkNotNullExpressionValue(header, "friendSuggestionsDialogHeader");
            headerHeight = header.getHeight();
            titlebar = (LinearLayout) this.fragment.findCachedView(R.id.friendSuggestionsDialogHeaderTitlebar);
            Preconditions.checkNotNullExpressionValue(titlebar, "friendSuggestionsDialogHeaderTitlebar");
            // Same collapsed test as above; below API 21 the separate shadow view stands in for
            // elevation.
            if (headerY <= (float) -(headerHeight - titlebar.getHeight())) {
                View visibleShadow = this.fragment.findCachedView(R.id.friendSuggestionsDialogShadow);
                Preconditions.checkNotNullExpressionValue(visibleShadow, "friendSuggestionsDialogShadow");
                visibleShadow.setVisibility(View.VISIBLE);
            } else {
                View hiddenShadow = this.fragment.findCachedView(R.id.friendSuggestionsDialogShadow);
                Preconditions.checkNotNullExpressionValue(hiddenShadow, "friendSuggestionsDialogShadow");
                hiddenShadow.setVisibility(View.GONE);
            }
        }

    }
}
