package app.core;

import com.dradatro.android.content.react.modules.ContentModule;

/**
 * Shared stateless Runnable. Each run notifies ContentModule that the header is mounted.
 */
public class ContentModuleRunner implements Runnable {

    public static final ContentModuleRunner INSTANCE = new ContentModuleRunner();

    @Override
    public void run() {
        ContentModule.notifyHeaderMounted();
    }
}
