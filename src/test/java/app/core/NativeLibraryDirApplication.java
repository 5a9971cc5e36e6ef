package app.core;

import com.dradatro.android.me.MeApplication;

import java.io.File;

/**
 * The app as a phone starts it, for tests of the React Native content: a phone's package manager
 * gives every app a native library folder (ApplicationInfo.nativeLibraryDir), which SoLoader opens
 * when the start handler loads React Native; Robolectric's package manager leaves it unset. Use
 * with @Config(application = NativeLibraryDirApplication.class).
 */
public class NativeLibraryDirApplication extends MeApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        super.onCreate();
    }
}
