package app.core;

import java.util.Random;

/**
 * The area confetti pieces start from: a random point on the rectangle (or line, or point) from
 * (x0, y0) to (x1, y1), in the coordinates of the parent view.
 */
public class Bounds {

    private final int x0;
    private final int y0;
    private final int x1;
    private final int y1;

    public Bounds(int x0, int y0, int x1, int y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public float randomX(Random random) {
        return x0 + random.nextFloat() * (x1 - x0);
    }

    public float randomY(Random random) {
        return y0 + random.nextFloat() * (y1 - y0);
    }
}
