/*
 * Mutable holder of layout and text settings, with public fields that start at zero, false or an
 * empty string.
 */
package app.core;

public class DisplayOptions {
    public int columnCount = 0;
    public int rowCount = 0;
    public int spanCount = 0;
    public int maxItems = 0;
    public boolean isExpanded = false;
    public boolean isVisible = false;
    public String titleText = "";
    public String subtitleText = "";
    public String iconName = "";
    public String description = "";
}
