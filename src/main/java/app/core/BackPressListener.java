/*
 * Callback for a hardware back press delivered to its implementer.
 */
package app.core;

public interface BackPressListener {
    void onBackPressed();
}
