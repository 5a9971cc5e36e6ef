/*
 * Resolves data-binding requests for a single layout, view_paywall_buttons: a layout id is mapped
 * to a small internal index, the root view's tag is checked against the expected layout tag, and
 * only then is the generated binding built. getLayoutId runs the lookup in reverse from tag to
 * layout id, and convertBrIdToString turns binding variable ids back into names.
 */
package com.dradatro.android.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.AppResources;
import app.core.BR;
import app.core.ViewPaywallButtonsBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource ids to switch indices starting at 1; SparseIntArray.get returns 0 for
     * an absent key, so 0 means the layout is not handled here and the method returns null.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(AppResources.Layouts.view_paywall_buttons, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int index = layoutIds.get(layoutId);
        if (index > 0) {
            Object tag = view.getTag();
            // A known layout whose view has no tag is an error rather than a miss, since the tag
            // proves which layout the view came from.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (index) {
                case 1:
                    // The tag must match exactly, including the "_0" suffix; any other tag throws
                    // IllegalArgumentException instead of returning null.
                    if ("layout/view_paywall_buttons_0".equals(tag)) {
                        return new ViewPaywallButtonsBindingImpl(dataBindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for view_paywall_buttons is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Guards the views[0] read below; a null or empty array gives null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int index = layoutIds.get(layoutId);
        if (index > 0) {
            // Only the first view's tag is checked, but the whole array is handed to the binding.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (index) {
                case 1:
                    if ("layout/view_paywall_buttons_0".equals(tag)) {
                        return new ViewPaywallButtonsBindingImpl(dataBindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for view_paywall_buttons is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags map to 0, the same "no layout" value layoutIds uses.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/view_paywall_buttons_0":
                return AppResources.Layouts.view_paywall_buttons;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for an id not registered below.
        return BrIdStrings.names.get(id);
    }

    static class BrIdStrings {
        static final SparseArray<String> names = new SparseArray<>(16);

        static {
            names.put(BR._all, "_all");
            names.put(BR.showMandatoryLoginDescription, "showMandatoryLoginDescription");
            names.put(BR.topTextVisible, "topTextVisible");
            names.put(BR.rowText, "rowText");
            names.put(BR.data, "data");
            names.put(BR.listener, "listener");
            names.put(BR.title, "title");
            names.put(BR.ctaClickListener, "ctaClickListener");
            names.put(BR.errorText, "errorText");
            names.put(BR.isErrorShown, "isErrorShown");
            names.put(BR.firstName, "firstName");
            names.put(BR.iconDrawable, "iconDrawable");
            names.put(BR.model, "model");
            names.put(BR.position, "position");
            names.put(BR.value, "value");
            names.put(BR.clickListener, "clickListener");
        }
    }
}
