/*
 * Turns layout resource ids and view tags into data-binding objects for a single layout, the
 * privacy web-view screen, and turns binding-variable ids back into their names. LAYOUT_IDS maps
 * each layout resource id to a small internal number. Both getDataBinder methods read that number
 * first and then check the view's tag. getLayoutId goes the other way, from a tag to a layout id,
 * and the BrNames table backs convertBrIdToString.
 */
package com.dradatro.android.privacy;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.BR;
import com.dradatro.android.me.lite.R;
import app.core.PrivacyWebViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are internal numbers starting at 1, so a value of 0
     * can mean the layout is not handled here.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(R.layout.activity_privacy_web_view, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // SparseIntArray.get returns 0 for a missing key, so any other layout skips the tag checks
        // and reaches the final null.
        int layoutId = LAYOUT_IDS.get(i);
        if (layoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (layoutId != 1) {
                // nothing to do!
            } else if ("layout/activity_privacy_web_view_0".equals(tag)) {
                return new PrivacyWebViewBinding(dataBindingComponent, view);
            } else {
                throw new IllegalArgumentException("The tag for activity_privacy_web_view is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int i) {
        if (views == null || views.length == 0) {
            return null;
        }
        int layoutId = LAYOUT_IDS.get(i);
        // Only the first view's tag is checked, and this overload never returns a binding: it
        // either throws or returns null.
        if (layoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // b stays -1 unless the tag matches. For "layout/activity_privacy_web_view_0", b becomes 0
        // and the layout id is returned, while any other tag returns 0.
        byte b = -1;
        if (tag.equals("layout/activity_privacy_web_view_0")) {
            b = 0;
        }
        return b != 0 ? 0 : R.layout.activity_privacy_web_view;
    }

    @Override
    public String convertBrIdToString(int brId) {
        // An id that was never put into NAMES gives null.
        return BrNames.NAMES.get(brId);
    }

    static class BrNames {
        /**
         * The capacity of 13 matches the 13 entries put below.
         */
        static final SparseArray<String> NAMES = new SparseArray<>(13);

        static {
            NAMES.put(BR._all, "_all");
            NAMES.put(BR.errorText, "errorText");
            NAMES.put(BR.isErrorShown, "isErrorShown");
            NAMES.put(BR.topTextVisible, "topTextVisible");
            NAMES.put(BR.rowText, "rowText");
            NAMES.put(BR.iconDrawable, "iconDrawable");
            NAMES.put(BR.data, "data");
            NAMES.put(BR.listener, "listener");
            NAMES.put(BR.position, "position");
            NAMES.put(BR.title, "title");
            NAMES.put(BR.ctaClickListener, "ctaClickListener");
            NAMES.put(BR.value, "value");
            NAMES.put(BR.clickListener, "clickListener");
        }
    }
}
