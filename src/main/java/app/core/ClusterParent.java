package app.core;

/**
 * Marks the view that holds a compact card (the card's frame): a card that shows a hint makes
 * this parent clickable rather than itself, and the parent shows the card's hint label.
 */
public interface ClusterParent {
    void showHint(int stringResId);
}
