/*
 * Turns activity and heart-rate readings into calorie estimates: getMetFactor yields a multiplier
 * that calculateCalories scales by weight, calculateHeartRateCalories uses a factor chosen by
 * heart-rate band, and getDayFraction rescales a value to a base of 1440.
 */
package app.core;

public class CalorieCalculator {

    public static double getDayFraction(double calorieValue, double millisPerDay) {
        // A millisPerDay of 1440 returns calorieValue unchanged, and 720 halves it.
        return (calorieValue * millisPerDay) / 1440.0d;
    }

    public static final double getMetFactor(double inputValue, boolean isSleep, MovementTable.MovementRecord movement) {
        boolean isSleepMovement = movement.movementType == MovementTable.MovementKind.SLEEP;
        if (isSleepMovement) {
            return 0.95d;
        }
        double vigorousThreshold = 7.24d;
        double percentFactor = 3.5d;
        double scaleFactor = 3.333d;
        double offsetFactor = 1.667d;
        // Above 7.24 the steeper slope applies: an input of 8 gives (3.5 + 26.664) / 3.5, about
        // 8.62.
        if (inputValue > vigorousThreshold) {
            return (percentFactor + (scaleFactor * inputValue)) / 3.5d;
        }
        double computedFactor = (percentFactor + (offsetFactor * inputValue)) / 3.5d;
        // An input of 0 gives 1.0 here, which is lifted to 1.5 when isSleep is set and to 1.34
        // otherwise; an input of 1 gives about 1.48, which is kept unless isSleep lifts it to 1.5.
        if (computedFactor < 1.5d) {
            if (isSleep) {
                computedFactor = 1.5d;
            } else if (computedFactor < 1.34d) {
                computedFactor = 1.34d;
            }
        }
        return computedFactor;
    }

    public static boolean isVigorous(double value) {
        return value > 2.0d;
    }

    public static double calculateCalories(double metFactor, int weight) {
        // Weight 70 with factor 1.34 gives 70 × 1.34 × 0.0006, about 0.056.
        return ((double) weight) * metFactor * 6.0E-4d;
    }

    public static double calculateHeartRateCalories(float bpm, int heartRate, int age) {
        double heartRateFactor = 0.0d;
        // A heartRate of 1 or less matches no band and yields 0, while 2 to 90 falls to the lowest
        // band; each band takes its first value when age equals 1.
        if (heartRate <= 1 || heartRate > 90) {
            if (heartRate > 90 && heartRate <= 120) {
                heartRateFactor = age == 1 ? 0.415d : 0.413d;
            } else if (heartRate > 120 && heartRate <= 140) {
                heartRateFactor = age == 1 ? 0.461d : 0.458d;
            } else if (heartRate > 140 && heartRate <= 160) {
                heartRateFactor = age == 1 ? 0.519d : 0.516d;
            } else if (heartRate > 160) {
                heartRateFactor = age == 1 ? 0.581d : 0.578d;
            }
        } else {
            heartRateFactor = age == 1 ? 0.353d : 0.351d;
        }
        return 100.0f * bpm * heartRateFactor;
    }
}
