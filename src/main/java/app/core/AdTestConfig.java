package app.core;

/**
 * One ad visibility test: its name and the largest difference, in percent points, between the
 * expected and the measured visible part that still passes.
 */
public class AdTestConfig {

    private final String name;
    private final double tolerance;

    public AdTestConfig(String name, double tolerance) {
        this.name = name;
        this.tolerance = tolerance;
    }

    public String getName() {
        return name;
    }

    public double getTolerance() {
        return tolerance;
    }
}
