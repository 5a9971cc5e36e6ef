/*
 * Item with a mutable label; toString prints the inherited name and creation time, not the label.
 */
package app.core;

public class NamedItem extends TimestampedItem {
    private String label;

    public NamedItem() {

    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String toString() {
        return String.format("%s: %s", getName(), getCreatedNanos());
    }
}
