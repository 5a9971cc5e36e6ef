/*
 * Builds binding objects for one data-binding layout and turns binding variable ids back into
 * their names. The static layoutIds table gives each known layout a small local case number for
 * getDataBinder to switch on. getLayoutId maps a tag string back to the layout id.
 * convertBrIdToString reads a name table that is filled on first use.
 */
package com.dradatro.android.leaderboard;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import app.core.LeaderboardRowBinding;
import app.core.BR;
import app.core.ViewResourceIds;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to a case number starting at 1; SparseIntArray.get yields 0 for unknown
     * keys, so 0 means the layout is not handled and the method returns null.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(ViewResourceIds.Styles.INCLUDE_LEADERBOARD_EMPTY_STATE_BANNER, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case 1: {
                    // The tag must match exactly, including the _0 suffix; any other tag on a view
                    // of this layout throws instead of returning null.
                    if ("layout/include_leaderboard_empty_state_banner_0".equals(tag)) {
                        return new LeaderboardRowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_leaderboard_empty_state_banner is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a known layout only the first view's tag is checked, and a missing tag throws.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Inverse of the table: the one known tag gives its layout id, while null or any other tag
        // gives 0.
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/include_leaderboard_empty_state_banner_0":
                return ViewResourceIds.Styles.INCLUDE_LEADERBOARD_EMPTY_STATE_BANNER;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrIdStrings.namesById.get(localId);
    }

    static class BrIdStrings {
        /**
         * As a nested class, the table is filled when BrIdStrings is first used, which is the
         * first convertBrIdToString call; for ids never put, SparseArray.get gives null.
         */
        final static SparseArray<String> namesById = new SparseArray<>(13);
        static {
            namesById.put(BR._all, "_all");
            namesById.put(BR.errorText, "errorText");
            namesById.put(BR.isErrorShown, "isErrorShown");
            namesById.put(BR.topTextVisible, "topTextVisible");
            namesById.put(BR.rowText, "rowText");
            namesById.put(BR.iconDrawable, "iconDrawable");
            namesById.put(BR.data, "data");
            namesById.put(BR.listener, "listener");
            namesById.put(BR.position, "position");
            namesById.put(BR.title, "title");
            namesById.put(BR.ctaClickListener, "ctaClickListener");
            namesById.put(BR.value, "value");
            namesById.put(BR.clickListener, "clickListener");
        }
    }
}
