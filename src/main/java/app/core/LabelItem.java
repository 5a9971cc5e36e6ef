/*
 * ListItem2 row that exposes one text label through getLabel.
 */
package app.core;

public final class LabelItem implements ListItem2 {
    private String label;

    public final String getLabel() {
        return this.label;
    }
}
