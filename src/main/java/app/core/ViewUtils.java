/*
 * Maps a boolean to VISIBLE or GONE; hidden views take no space.
 */
package app.core;

import android.view.View;

public class ViewUtils {
    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
