package app.core;

/**
 * Hands a click on a list row to the screen that shows the list, as a ClickEvent carrying the
 * row's data.
 */
public final class ItemClickDispatcher {

    /** The screen that hears the clicks of its list's rows. */
    public interface Listener {
        void onItemClicked(ClickEvent event);
    }

    private final Listener listener;

    public ItemClickDispatcher(Listener listener) {
        this.listener = listener;
    }

    public void dispatch(Object data) {
        if (listener != null) {
            listener.onItemClicked(new ClickEvent(data));
        }
    }
}
