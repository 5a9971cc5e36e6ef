/*
 * React Native view manager that renders BadgeView instances and ties them to one
 * NotificationBadgeHelper, created in the constructor for the screen name "mainscreen". Each
 * created view registers the manager for host lifecycle events: resume starts observing the inbox,
 * destroy disposes the helper, and pause does nothing. The badgeCount prop sent from JavaScript
 * updates both the helper and the view, and taps on any view go to the helper.
 */
package com.dradatro.android.content.react.managers.notifications;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.core.ActivityProvider;
import app.core.BadgeView;
import app.core.NotificationBadgeHelper;

@Instrumented
public final class NotificationInboxBell extends SimpleViewManager<BadgeView> implements LifecycleEventListener {
    private final String TAG;
    private final String screenName;
    private final NotificationBadgeHelper notificationBadgeHelper;

    @Override
    public String getName() {
        // JavaScript refers to this view manager by this name.
        return this.TAG;
    }

    @Override
    protected BadgeView createViewInstance(ThemedReactContext reactContext) {
        // Registration happens once per created view, and every view shares the single helper
        // field.
        reactContext.addLifecycleEventListener((LifecycleEventListener) this);
        BadgeView badgeView = new BadgeView((Context) reactContext);
        badgeView.setOnClickListener((View.OnClickListener) this.notificationBadgeHelper);
        return badgeView;
    }

    @ReactProp(name = "badgeCount")
    public final void setBadgeCount(BadgeView view, int badgeCount) {
        notificationBadgeHelper.setBadgeCount(badgeCount);
        // Helper and view receive the same count, so the badge display and the helper's state stay
        // in step.
        view.setItemCount(badgeCount);
    }

    @Override
    public void onHostResume() {
        this.notificationBadgeHelper.observeInbox();
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        this.notificationBadgeHelper.dispose();
    }

    public NotificationInboxBell(Context context, ActivityProvider activityProvider) {
        super();
        TAG = "NotificationInboxBell";
        screenName = "mainscreen";
        this.notificationBadgeHelper = new NotificationBadgeHelper(context, this.screenName, activityProvider);
    }
}
