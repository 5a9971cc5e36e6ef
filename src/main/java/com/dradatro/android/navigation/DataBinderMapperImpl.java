/*
 * Maps two layout resource ids and their root-view tags to generated binding classes. The static
 * layoutIds table turns a resource id into a local code, getDataBinder switches on that code and
 * checks the view tag before building the binding, and getLayoutId does the reverse lookup from
 * tag to resource id. Unknown layouts yield null, while a known layout with a missing or wrong tag
 * throws.
 */
package com.dradatro.android.navigation;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.Constants;
import app.core.ContentBindingImpl;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import app.core.NavigationFragmentBinding;
import app.core.ResourceIds;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and the
     * checks below treat 0 as an unknown layout.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(ResourceIds.ResIdsSetB.resIdB, 1);
        layoutIds.put(ResourceIds.ResIdsSetB.resIdA, 2);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each code accepts one exact tag string, so a known layout with any other tag throws
            // instead of returning null.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/fragment_navigation_item_0".equals(tag)) {
                        return new NavigationFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_navigation_item is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/fragment_navigation_0".equals(tag)) {
                        return new ContentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_navigation is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Multi-root overload: it only checks that the first view of a known layout has a tag, and
     * returns null on every path that does not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Inverse of layoutIds: "layout/fragment_navigation_0" yields resIdA, the item tag yields
        // resIdB, and null or any other tag yields 0.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_navigation_0":
                return ResourceIds.ResIdsSetB.resIdA;
            case "layout/fragment_navigation_item_0":
                return ResourceIds.ResIdsSetB.resIdB;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids missing from the names table, so only
        // Constants.DEFAULT resolves, to "_all".
        return BrIdNames.names.get(localId);
    }

    static class BrIdNames {
        static final SparseArray<String> names = new SparseArray<>(1);

        static {
            names.put(Constants.DEFAULT, "_all");
        }
    }

}
