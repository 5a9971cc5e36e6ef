package com.dradatro.android.mvp.view.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Proxy for a view interface. Calls made on the proxy are wrapped into {@link Action}s, which are applied to the
 * attached view immediately, or queued while no view is attached.
 * <p/>
 * Queued Actions are applied to views whenever they get attached. Non-sticky Actions are removed from the queue once
 * applied, sticky Actions stay queued and are re-applied whenever a view gets re-attached to the proxy.
 * An Action with a non-zero id replaces a queued Action with the same id.
 *
 * @param <T> the original interface this proxy wraps
 */
public abstract class ViewProxy<T> {

    private T view;
    /**
     * all queued actions
     */
    private final List<Action<T>> actions = new LinkedList<Action<T>>();

    /**
     * Create a new Instance of a ViewProxy from the given interface class.
     *
     * @param type the original view interface class
     * @param <T>  a type T of the class
     * @return a new Instance of the [Name of Interface]ViewProxy class
     */
    public static <T> ViewProxy<T> create(final Class<? extends T> type) {
        // The class name is the interface's binary name plus "ViewProxy"; for example,
        // NavigationContract$View gives NavigationContract$ViewViewProxy.
        final String className = type.getName() + "ViewProxy";
        try {
            final Class<?> tempClass = Class.forName(className);
            // The proxy class needs an accessible no-arg constructor; lookup or instantiation
            // failures are rethrown unchecked below.
            return (ViewProxy<T>) tempClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("ViewProxy not found for " + type.getName() + ", make sure you added the @ProxyView annotation", e);
        }
    }

    /**
     * attaches a view to the proxy and applies the queued actions. Any further actions are applied immediately.
     *
     * @param view the view to attach
     */
    public void attach(final T view) {
        this.view = view;
        // Queued actions are replayed on the new view before this returns.
        notifyActions(view);
    }

    /**
     * removes an attached view from the proxy. Any further actions are queued.
     */
    public void detach() {
        // The queue is kept, so sticky actions replay on the next attach.
        this.view = null;
    }

    /**
     * removes the queued action with the given id from the proxy. Use this if this action has lost it's consequence.
     *
     * @param id of the action
     */
    public void removeActionById(int id) {
        if (id == 0) {
            //id 0 means not applicable
            return;
        }
        // Only the first match is removed; addAction keeps at most one queued action per non-zero
        // id.
        synchronized (actions) {
            final Iterator<Action<T>> iterator = actions.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == id) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * applies the action if a view is attached, and queues it if it is sticky or no view is attached.
     *
     * @param action the action to apply or queue
     */
    public void addAction(Action<T> action) {
        // If the view is attached, a sticky action is both applied now and queued for later
        // attaches.
        final boolean isAttached = isAttached();
        // if the view is attached we can apply the action immediately
        if (isAttached) {
            action.apply(view);
        }
        // if the action is sticky, or if we are currently not attached to any view we queue this action
        if (action.isSticky() || !isAttached) {
            // if we already have an action with the same id, replace the old action
            synchronized (actions) {
                // The lock on actions is reentrant, so the nested synchronized block in
                // removeActionById does not deadlock.
                removeAction(action);
                // add the current action to our queue
                actions.add(action);
            }
        }
    }

    private void removeAction(Action action) {
        removeActionById(action.getId());
    }

    /**
     * returns if a view is currently attached
     *
     * @return true if a view is currently attached
     */
    private boolean isAttached() {
        return view != null;
    }

    /**
     * calls all action on the given view, in order from the queue.
     * <p/>
     * after an action is applied,
     * if the action is sticky, the action is applied again whenever the view is detached and reattached.
     * if the action is non-sticky, the action is removed from the queue immediately
     */
    private void notifyActions(T view) {
        synchronized (actions) {
            // i advances only past sticky actions, because removing a non-sticky one shifts the
            // next action into slot i.
            for (int i = 0; i < actions.size(); ) {
                final Action<T> action = actions.get(i);
                // we remove all non-sticky actions at first
                if (!action.isSticky()) {
                    // It is removed before apply, so an apply that throws does not leave it
                    // queued.
                    actions.remove(action);
                } else {
                    i++;
                }
                // apply runs while holding the actions lock; other threads adding or removing
                // actions wait until the replay ends.
                action.apply(view);
            }
        }
    }

    public abstract T getView();

    /**
     * ===================================================
     * HELPER
     */

    public interface Action<V> {

        /**
         * A non-zero id lets a newer queued action replace an older one. Id 0 never replaces
         * anything.
         */
        int getId();

        void apply(V view);

        /**
         * Sticky actions stay queued after apply and replay on every attach.
         */
        boolean isSticky();

    }
}
