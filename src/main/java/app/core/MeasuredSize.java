/*
 * Abstract holder exposing read-only integer width and height values.
 */
package app.core;

public abstract class MeasuredSize {

    private int width;

    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
