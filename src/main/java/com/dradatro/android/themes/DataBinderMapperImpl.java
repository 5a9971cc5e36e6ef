/*
 * Maps one layout resource, include_toolbar_binding, to its generated data binding class.
 * getDataBinder translates the layout id to a local index, checks the root view's tag against the
 * expected tag string and constructs IncludeToolbarBindingImpl. getLayoutId performs the reverse
 * lookup from tag to layout id, and convertBrIdToString turns a binding field id into its name.
 */
package com.dradatro.android.themes;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.IncludeToolbarBindingImpl;
import app.core.BR;
import com.dradatro.android.me.lite.R;
import android.databinding.DataBindingComponent;
import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_INCLUDETOOLBARBINDING = 1;
    // Maps generated layout ids to the local binder indices below.
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.include_toolbar_binding, LAYOUT_INCLUDETOOLBARBINDING);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // SparseIntArray.get returns 0 for unknown keys, so a layout not registered here falls
        // through to null instead of throwing.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) throw new RuntimeException("view must have a tag");
            switch(localizedLayoutId) {
                case LAYOUT_INCLUDETOOLBARBINDING: {
                    // A tag that is present but different, for example one from another layout, is
                    // rejected with IllegalArgumentException.
                    if ("layout/include_toolbar_binding_0".equals(tag)) {
                        return new IncludeToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_toolbar_binding is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // No multi-view binding is built for this layout: the first view's tag only has to be
        // non-null, and the method returns null.
        if (localizedLayoutId > 0) {
            Object tag = view[0].getTag();
            if(tag == null) throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/include_toolbar_binding_0": {
                return R.layout.include_toolbar_binding;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids missing from the table give null.
        return ThemeBrIdNames.names.get(id);
    }

    static class ThemeBrIdNames {
        final static SparseArray<String> names = new SparseArray<>(1);

        static {
            names.put(BR._all, "_all");
        }
    }
}
