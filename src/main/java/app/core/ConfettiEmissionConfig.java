/*
 * Mutable holder of confetti emission parameters: base velocities, acceleration and rotation each
 * paired with a deviation, plus an emission duration and rate, filled field by field by its
 * creator.
 */
package app.core;

/**
 * Configuration holder for the Confetti Animations
 */
public class ConfettiEmissionConfig {
    public float velocityX;
    public float velocityXDeviation;
    public float velocityY;
    public float velocityYDeviation;
    /**
     * Held as a long; ConfettiWeekOverviewPresenter fills it from an integer resource.
     */
    public long emissionDuration;
    public float emissionRate;
    public float accelerationX;
    public float accelerationXDeviation;
    public float rotationalVelocity;
    public float rotationalVelocityDeviation;
}
