/*
 * Registers the app's native modules and its single view manager with React Native. Each call to
 * createNativeModules builds fresh instances from the React context. The activity provider goes to
 * the modules that need it, and the friends configuration goes only to FriendsModule.
 * createViewManagers does the same for the notification bell view, which also receives the
 * activity provider.
 */
package app.core;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dradatro.android.content.react.managers.notifications.NotificationInboxBell;
import com.dradatro.android.content.react.modules.AdModule;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.modules.NavigationModule;
import com.dradatro.android.content.react.modules.NewsFeedModule;
import com.dradatro.android.content.react.modules.NotificationInboxModule;
import com.dradatro.android.content.react.modules.StorageModule;
import com.dradatro.android.content.react.modules.TrackingModule;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.List;

public final class FriendsReactPackage implements ReactPackage {
    /**
     * Shared by NavigationModule, NewsFeedModule, NotificationInboxModule, ContentModule and the
     * bell view manager.
     */
    private final ActivityProvider activityProvider;
    private final FriendsConfiguration friendsConfiguration;

    public FriendsReactPackage(ActivityProvider activityProvider, FriendsConfiguration friendsConfiguration) {
        Preconditions.checkParameterNotNull(activityProvider, "activityProvider");
        Preconditions.checkParameterNotNull(friendsConfiguration, "friendsConfiguration");
        this.activityProvider = activityProvider;
        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The context is checked the same way as the constructor arguments before any module is
        // built.
        Preconditions.checkParameterNotNull(reactContext, "reactContext");
        // Eight modules, in this order; AdModule, StorageModule and TrackingModule take only the
        // React context.
        return CollectionUtils.toList(new NativeModule[]{(NativeModule)(new AdModule(reactContext)), (NativeModule)(new FriendsModule(reactContext, this.friendsConfiguration)), (NativeModule)(new StorageModule(reactContext)), (NativeModule)(new TrackingModule(reactContext)), (NativeModule)(new NavigationModule(reactContext, this.activityProvider)), (NativeModule)(new NewsFeedModule(reactContext, this.activityProvider)), (NativeModule)(new NotificationInboxModule(reactContext, this.activityProvider)), (NativeModule)(new ContentModule(reactContext, this.activityProvider))});
    }

    @Override
    public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
        Preconditions.checkParameterNotNull(reactContext, "reactContext");
        // A one-element list holding the bell view manager, which takes the React context as a
        // plain Context.
        List viewManagers = CollectionUtils.toList((Object[])(new ViewManager[]{(ViewManager)(new NotificationInboxBell((Context)reactContext, this.activityProvider))}));
        return viewManagers;
    }
}
