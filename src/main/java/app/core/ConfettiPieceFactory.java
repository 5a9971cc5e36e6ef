package app.core;

import java.util.Random;

/**
 * Makes the pieces of a confetti animation; each call makes a new piece.
 */
public interface ConfettiPieceFactory {

    AnimationEvent create(Random random);
}
