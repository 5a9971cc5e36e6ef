package app.core;

import android.graphics.Canvas;

/**
 * One piece of confetti: its size, and how it draws itself at a position and rotation.
 */
public abstract class AnimationEvent {

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the piece with its centre at (x, y), turned by rotation degrees.
     */
    public abstract void draw(Canvas canvas, float x, float y, float rotation);
}
