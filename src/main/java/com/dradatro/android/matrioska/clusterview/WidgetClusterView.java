/*
 * Cluster node shown as a plain view inside a parent group. install removes any view tagged with
 * this node's id, has the subclass build a new view through createView, tags that view with the id
 * and appends it. The tag is the only link uninstall uses to find the view again.
 */
package com.dradatro.android.matrioska.clusterview;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.core.ClusterViewRegistry;
import app.core.WidgetCallback;

public abstract class WidgetClusterView extends ClusterView {

    public WidgetClusterView(String id, String type) {
        super(id, type);
    }

    public WidgetClusterView(String id, String type, List<ClusterView> children) {
        super(id, type, children);
    }

    protected WidgetClusterView(Parcel in) {
        super(in);
    }

    public void install(Context context, ClusterViewRegistry factory, ViewGroup parent) {
        uninstall(parent);

        LayoutInflater inflater = LayoutInflater.from(context);

        // install always passes a null WidgetCallback, so createView implementations must accept
        // null here.
        View widgetView = createView(context, factory, inflater, parent, null);
        widgetView.setTag(getId());

        parent.addView(widgetView);
    }

    public void uninstall(ViewGroup parent) {
        // The tag set in install is the id string, and it is matched here with equals.
        View widgetView = parent.findViewWithTag(getId());
        if (widgetView != null) {
            parent.removeView(widgetView);
        }
    }

    public abstract View createView(Context context, ClusterViewRegistry factory, LayoutInflater inflater, ViewGroup parent, WidgetCallback callback);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
