package app.core;

/**
 * Shared stateless Runnable. Each run tells ReactManager's state listeners that the header is
 * mounted, as ContentModule.headerWillMount does.
 */
public class ContentModuleRunner implements Runnable {

    public static final ContentModuleRunner INSTANCE = new ContentModuleRunner();

    @Override
    public void run() {
        ReactManager.getInstance().notifyStateListeners();
    }
}
