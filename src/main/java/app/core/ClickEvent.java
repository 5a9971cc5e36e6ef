package app.core;

/**
 * A click on a list item, carrying the data of the item that was clicked.
 */
public class ClickEvent {

    private final Object data;

    public ClickEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
