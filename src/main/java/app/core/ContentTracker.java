/*
 * Gates every outgoing tracking call behind one static switch, then forwards it. It forwards to
 * the reporter returned by TrackingProvider, to the default EventBus, or to a subclass hook. A
 * call made while tracking is disabled does nothing and is not buffered. Subclasses supply only
 * dispatchCustomEvent.
 */
package app.core;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Dispatches tracking and analytics events for the content module.
 */
public abstract class ContentTracker {
    private final String tag;
    private final Context context;
    /**
     * Static, so setTrackingEnabled on any instance turns tracking on or off for all instances of
     * every subclass.
     */
    private static boolean trackingEnabled;

    public static final TrackerCompanion Companion = new TrackerCompanion(null);

    public ContentTracker(Context context) {
        this.context = context;
        this.tag = "ContentTracker";
    }

    public final void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
        Logger.d(tag, "Content tracking is now enabled = " + enabled);
    }

    public final void trackEvent(String action, String label) {
        // Always uses category "debug". Mask 8 makes the bridge null out value only, so label
        // passes through unchanged.
        tryTrackEvent$default(this, "debug", action, label, null, 8, null);
    }

    /**
     * Default-argument bridge. Mask bit 4 nulls label and bit 8 nulls value. A non-null tag is
     * rejected. trackEvent passes 8, so only value takes its default.
     */
    public static void tryTrackEvent$default(ContentTracker instance, String category, String action, String label, Long value, int mask, Object tag) {
        if (tag != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryTrackEvent");
        }
        if ((mask & 4) != 0) {
            label = null;
        }
        if ((mask & 8) != 0) {
            value = null;
        }
        instance.tryTrackEvent(category, action, label, value);
    }

    /**
     * The reporter is looked up on each call rather than cached, so one set later is picked up. A
     * null reporter drops the event silently.
     */
    public final void tryTrackEvent(String category, String action, String label, Long value) {
        runIfEnabled(() -> {
            TrackingReporter reporter = TrackingProvider.getInstance().getReporter();
            if (reporter != null) {
                reporter.trackEvent(context, category, action, label, value);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * A screen of the content app was shown.
     */
    public final void trackScreenView(String screenName) {
        runIfEnabled(() -> {
            TrackingReporter reporter = TrackingProvider.getInstance().getReporter();
            if (reporter != null) {
                reporter.trackScreen(context, screenName);
            }
            return Unit.INSTANCE;
        });
    }

    public final void postConsentEvent(String event) {
        runIfEnabled(() -> {
            // A new ConsentEvent is posted to the process-wide default EventBus, so any subscriber
            // registered there receives it.
            EventBus.getDefault().post(new ConsentEvent(event));
            return Unit.INSTANCE;
        });
    }

    public final void trackCustomEvent(String name, String type,
                                       HashMap<String, String> data) {
        runIfEnabled(() -> {
            dispatchCustomEvent(name, type, data);
            return Unit.INSTANCE;
        });
    }

    /**
     * The boolean result tells whether the block ran. The callers in this class ignore it.
     */
    private boolean runIfEnabled(Function0<Unit> block) {
        if (!trackingEnabled) {
            return false;
        }
        block.invoke();
        return true;
    }

    /**
     * Called only while tracking is enabled. The name, type and map arrive exactly as passed to
     * trackCustomEvent.
     */
    protected abstract void dispatchCustomEvent(String name, String type, HashMap<String, String> data);

    public static final class TrackerCompanion {
        private TrackerCompanion() {
        }

        public TrackerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
