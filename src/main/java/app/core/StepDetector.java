package app.core;

/**
 * Detects steps in accelerometer samples: the magnitude of the acceleration, smoothed against
 * jitter, is compared with its slow running mean; each rise above mean + threshold counts one
 * step, and the next step can only count once the signal has fallen back. A higher sensitivity
 * (0 to 1) lowers the threshold.
 */
public class StepDetector {

    private static final float GRAVITY = 9.81f;
    private static final float MIN_THRESHOLD = 0.5f;
    private static final float THRESHOLD_RANGE = 3.0f;
    private static final float SMOOTHING = 0.3f;
    private static final float MEAN_ADAPTION = 0.02f;
    /** The signal must fall below this part of the threshold before the next step counts. */
    private static final float RELEASE_FACTOR = 0.3f;

    private final float threshold;
    private float smoothed = GRAVITY;
    private float mean = GRAVITY;
    private boolean aboveThreshold;

    public StepDetector(float sensitivity) {
        float clamped = Math.max(0f, Math.min(1f, sensitivity));
        this.threshold = MIN_THRESHOLD + (1f - clamped) * THRESHOLD_RANGE;
    }

    /** @return true when this sample completes the rise of a step */
    public boolean detectStep(float x, float y, float z) {
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        smoothed += (magnitude - smoothed) * SMOOTHING;
        mean += (magnitude - mean) * MEAN_ADAPTION;
        float delta = smoothed - mean;

        if (!aboveThreshold && delta > threshold) {
            aboveThreshold = true;
            return true;
        }
        if (aboveThreshold && delta < threshold * RELEASE_FACTOR) {
            aboveThreshold = false;
        }
        return false;
    }
}
