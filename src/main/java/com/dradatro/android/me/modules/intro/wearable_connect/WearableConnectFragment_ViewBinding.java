/*
 * Injects every view field of WearableConnectFragment from its inflated layout and releases them
 * on unbind. The constructor runs on the UI thread and resolves each id in turn, writing the
 * result straight into the fragment's package-visible fields. findRequiredViewAsType throws if a
 * view is absent or of the wrong class, so the layout must supply all fourteen ids. unbind clears
 * the target and then every field so the fragment no longer holds the old view tree. A second call
 * to unbind throws IllegalStateException.
 */
package com.dradatro.android.me.modules.intro.wearable_connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.WearableConnectionView;
import com.dradatro.android.me.ui.WearableSearchView;

public class WearableConnectFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the binding as cleared.
     */
    private WearableConnectFragment target;

    @UiThread
    public WearableConnectFragment_ViewBinding(WearableConnectFragment target, View source) {
        this.target = target;
        // The search and connection views are checked against their own custom classes, so the
        // layout must declare those types or subclasses at these ids.
        target.searchView = (WearableSearchView) Utils.findRequiredViewAsType(source, R.id.orbit_connect_searching, "field 'searchView'", WearableSearchView.class);
        target.connectionView = (WearableConnectionView) Utils.findRequiredViewAsType(source, R.id.orbit_connect_connection, "field 'connectionView'", WearableConnectionView.class);
        target.title = (TextView) Utils.findRequiredViewAsType(source, R.id.wearable_connect_title, "field 'title'", TextView.class);
        target.detail1 = (TextView) Utils.findRequiredViewAsType(source, R.id.wearable_connect_description_one, "field 'detail1'", TextView.class);
        target.detail2 = (TextView) Utils.findRequiredViewAsType(source, R.id.wearable_connect_description_two, "field 'detail2'", TextView.class);
        target.detail3 = (TextView) Utils.findRequiredViewAsType(source, R.id.wearable_connect_description_three, "field 'detail3'", TextView.class);
        // Footer and button bar only need to be ViewGroups, so any container class satisfies these
        // lookups.
        target.footer = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.wearable_connect_footer, "field 'footer'", ViewGroup.class);
        target.buttonBar = (ViewGroup) Utils.findRequiredViewAsType(source, R.id.wearable_connect_button_bar, "field 'buttonBar'", ViewGroup.class);
        target.startNowButton = (Button) Utils.findRequiredViewAsType(source, R.id.wearable_connect_start_now, "field 'startNowButton'", Button.class);
        target.moreInfoButton = (Button) Utils.findRequiredViewAsType(source, R.id.wearable_connect_more_info, "field 'moreInfoButton'", Button.class);
        target.retryButton = (Button) Utils.findRequiredViewAsType(source, R.id.wearable_connect_retry, "field 'retryButton'", Button.class);
        target.supportButton = (Button) Utils.findRequiredViewAsType(source, R.id.wearable_connect_support, "field 'supportButton'", Button.class);
        target.btSettingsButton = (Button) Utils.findRequiredViewAsType(source, R.id.wearable_connect_android_bt_settings, "field 'btSettingsButton'", Button.class);
        // Untyped lookup: any View at this id is accepted, and only its absence throws.
        target.animationContainer = Utils.findRequiredView(source, R.id.fragment_wearable_connect_container, "field 'animationContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableConnectFragment wearableConnectFragment = this.target;
        // Reached on a second unbind, because the target is nulled below on the first.
        if (wearableConnectFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        wearableConnectFragment.searchView = null;
        wearableConnectFragment.connectionView = null;
        wearableConnectFragment.title = null;
        wearableConnectFragment.detail1 = null;
        wearableConnectFragment.detail2 = null;
        wearableConnectFragment.detail3 = null;
        wearableConnectFragment.footer = null;
        wearableConnectFragment.buttonBar = null;
        wearableConnectFragment.startNowButton = null;
        wearableConnectFragment.moreInfoButton = null;
        wearableConnectFragment.retryButton = null;
        wearableConnectFragment.supportButton = null;
        wearableConnectFragment.btSettingsButton = null;
        wearableConnectFragment.animationContainer = null;
    }
}
