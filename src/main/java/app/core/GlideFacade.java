/*
 * Static entry points for image loading. Each call creates a new GlideRequestManager tagged GLIDE
 * and delegates to it, so no manager is kept between calls. INSTANCE holds no state, and the
 * private constructor prevents other instances.
 */
package app.core;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class GlideFacade {
    public static final GlideFacade INSTANCE = new GlideFacade();

    private GlideFacade() {
    }

    /**
     * The caller finishes the returned ImageLoad with into or awaitResult. buildCachedRequest
     * differs only in the manager method it calls.
     */
    public static final ImageLoad buildRequest(ImageRequestBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        return new GlideRequestManager("GLIDE").buildRequest(builder);
    }

    public static final ImageLoad buildCachedRequest(ImageRequestBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        return new GlideRequestManager("GLIDE").buildCachedRequest(builder);
    }

    public static final void clear(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        new GlideRequestManager("GLIDE").clear(view);
    }

    public static final void trimMemory(Context context, int level) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        new GlideRequestManager("GLIDE").trimMemory(context, level);
    }

    public static final void clearMemory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        new GlideRequestManager("GLIDE").clearMemory(context);
    }
}
