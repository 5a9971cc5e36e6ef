/*
 * Data-binding mapper for the friends module. No layout needs a tag, so no binding is ever built
 * and every tag maps to layout 0, while thirteen BR ids carry readable names for
 * convertBrIdToString.
 */
package com.dradatro.android.friends;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import app.core.BR;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // tagRequiredIds is empty, so get returns 0 for any layoutId and this method returns null
        // for every layoutId.
        if (tagRequiredIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty views return null before views[0] is touched.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch has only a default branch, so any non-null tag also gives 0.
        switch (tag.hashCode()) {
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for any id not registered in FriendsBrNames.
        return FriendsBrNames.names.get(id);
    }

    static class FriendsBrNames {
        /**
         * The initial capacity of 13 equals the number of entries put below.
         */
        static final SparseArray<String> names = new SparseArray(13);

        static {
            // If two BR constants shared a value, the later put would replace the earlier name.
            names.put(BR._all, "_all");
            names.put(BR.errorText, "errorText");
            names.put(BR.isErrorShown, "isErrorShown");
            names.put(BR.topTextVisible, "topTextVisible");
            names.put(BR.rowText, "rowText");
            names.put(BR.iconDrawable, "iconDrawable");
            names.put(BR.data, "data");
            names.put(BR.listener, "listener");
            names.put(BR.position, "position");
            names.put(BR.title, "title");
            names.put(BR.ctaClickListener, "ctaClickListener");
            names.put(BR.value, "value");
            names.put(BR.clickListener, "clickListener");
        }

        FriendsBrNames() {
        }
    }
}
