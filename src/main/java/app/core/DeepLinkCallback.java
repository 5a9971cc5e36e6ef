package app.core;

import android.app.Activity;
import android.net.Uri;

import com.dradatro.android.appstart.StartActivity;

/**
 * The deep link engine's navigator for an activity that handles deep links: a link that needs a
 * signed-in user opens the start screen (sign-in) instead; a link that no handler takes, or whose
 * handler fails, is reported to onNoDeepLinkFound. Subclasses may veto a link in onBeforeDeepLink.
 */
public abstract class DeepLinkCallback implements DeepLinkNavigator {

    protected final Activity activity;

    public DeepLinkCallback(Activity activity) {
        this.activity = activity;
    }

    /** No handler took the link (also when there was no link at all). */
    public abstract void onNoDeepLinkFound(Uri uri);

    /**
     * Runs before the handler method of the link.
     *
     * @return whether the handler may run
     */
    public boolean onBeforeDeepLink(Uri uri, DeepLinkMethod method) {
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    @Override
    public void handleUri(Uri uri) {
        onNoDeepLinkFound(uri);
    }

    /** The link needs a signed-in user: the start screen with its sign-in choices opens instead. */
    @Override
    public void navigateTo(String routeAsString) {
        Logger.d("DeepLinkCallback", "sign-in needed for " + routeAsString);
        StartActivity.start(activity, false);
        activity.finish();
    }

    /** Whether the activity can still open the sign-in. */
    @Override
    public boolean isReady() {
        return !activity.isFinishing();
    }

    @Override
    public boolean canHandle(Uri uri, DeepLinkMethod path) {
        return onBeforeDeepLink(uri, path);
    }

    @Override
    public void route(Uri uri, DeepLinkMethod deepLinkToExecute, boolean callLoginAfter) {
        // callLoginAfter is the result of the handler method; a failed handler counts as no link.
        if (!callLoginAfter) {
            onNoDeepLinkFound(uri);
        }
    }
}
