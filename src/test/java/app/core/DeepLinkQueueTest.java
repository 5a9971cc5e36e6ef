/*
 * Tests how the deep-link router queues steps and runs them, using small handler stubs. Step
 * records "name:event" in the shared ran list and returns its fixed result, and Screen is a Step
 * that also implements ActivityHandler. Router exposes prependAndDispatch. Each test builds a
 * router with a main screen, routes a link of one open type, then dispatches events to the
 * DeepLinkQueue singleton and checks the order of the recorded calls.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A router queues the steps of a deep link (its own first); each step runs on the next
 * event of its kind, a failed step ends the link, and a modal or push link starts at its last screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkQueueTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> ran = new ArrayList<>();

    /**
     * Only String events reach this handler, because getHandledClass returns String.class; handle
     * records the call before it returns the fixed result.
     */
    private class Step implements QueuedDeepLinkHandler<String> {
        final String name;
        final boolean succeeds;
        Step(String name, boolean succeeds) { this.name = name; this.succeeds = succeeds; }
        @Override public boolean handle(String event) { ran.add(name + ":" + event); return succeeds; }
        @Override public Class<String> getHandledClass() { return String.class; }
    }

    /**
     * Always succeeds; implementing ActivityHandler is all that tells the router this step is a
     * screen, which the push test relies on to find the last screen.
     */
    private class Screen extends Step implements ActivityHandler<String> {
        Screen(String name) { super(name, true); }
    }

    private class Router extends DeepLinkRouter {
        Router(Context context, QueuedDeepLinkHandler... own) { super(context, own); }
        /**
         * The varargs are copied into a mutable ArrayList before they are handed to
         * prependAndDispatch.
         */
        void route(DeepLinkOpenType type, QueuedDeepLinkHandler... steps) { prependAndDispatch(new ArrayList<>(Arrays.asList(steps)), type); }
    }

    @Test
    public void runsOneStepPerEventUntilAStepFails() {
        Router router = new Router(RuntimeEnvironment.getApplication(), new Screen("main"));
        router.route(DeepLinkOpenType.Walk, new Screen("friends"), new Step("accept", false), new Step("highlight", true));
        DeepLinkQueue queue = DeepLinkQueue.getInstance();
        queue.dispatch(Integer.valueOf(1)); // not an event the next step handles: it stays queued
        queue.dispatch("a");
        queue.dispatch("b");
        queue.dispatch("c");
        // Nothing records "d": "accept" failed on "c", which ends the link, so "highlight" never
        // runs.
        queue.dispatch("d");
        assertEquals(Arrays.asList("main:a", "friends:b", "accept:c"), ran);
    }

    @Test
    public void aPushLinkStartsAtItsLastScreen() {
        Router router = new Router(RuntimeEnvironment.getApplication(), new Screen("main"));
        // The queue is main, login, friends, highlight; Push starts at the last Screen, "friends",
        // so main and login are skipped and "c" finds nothing left.
        router.route(DeepLinkOpenType.Push, new Step("login", true), new Screen("friends"), new Step("highlight", true));
        DeepLinkQueue queue = DeepLinkQueue.getInstance();
        queue.dispatch("a");
        queue.dispatch("b");
        queue.dispatch("c");
        assertEquals(Arrays.asList("friends:a", "highlight:b"), ran);
    }
}
