package app.core;

import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.remoteControl.smartwatch.OrbitRemoteControlHandler;

import org.robolectric.Robolectric;

import androidx.work.WorkManager;

import java.lang.reflect.Field;

import o.SampleDatabase;

/**
 * The app's start as a new process sees it. Robolectric runs every test in one JVM, while the
 * app's singletons that keep a context, a cache or a content observer expect a process of their
 * own; they are dropped, then the content provider is created, as a process start does before the
 * application.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    public static void start() throws Exception {
        for (Class<?> type : new Class<?>[] {TimeZoneCache.class, MeContentProvMgr.class, SampleDatabase.class, DeviceManager.class,
                SportDeviceStore.class, FriendsContentManager.class, PurchaseStore.class, OrbitRemoteControlHandler.class, WorkManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the provider's database helper, kept across instances, holds the last application's database
        Field helper = MeContentProvider.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        Robolectric.setupContentProvider(MeContentProvider.class);
    }
}
