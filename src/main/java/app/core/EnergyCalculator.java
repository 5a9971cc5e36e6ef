/*
 * Derives energy and body figures from the UserSession profile: BMR from the DeviceConstants
 * coefficients, BMI from weight over squared height in metres, age- and gender-banded BMI
 * thresholds, and a daily calorie target built on them. calculateDailyCalories calls calculateBmi,
 * both threshold methods and, on one branch, calculateIdealWeight, all reading the same session
 * values. Gender counts as male only for m in either case. Ages under 10 fall outside every band
 * and yield -1.
 */
package app.core;

import java.util.Calendar;

public class EnergyCalculator {

    /**
     * Reads height, weight, age and gender from the session and delegates, so the session height
     * must be in metres.
     */
    public static float calculateBmr(UserSession userSession) {
        return calculateBmrValue(userSession.height.get(), userSession.weight.get(), userSession.getAge(), userSession.isMale());
    }

    /**
     * Height arrives in metres and is scaled to centimetres for the coefficients. For example,
     * male coefficients with 1.80 m, 80 kg and age 30 give 66.473 + 1100.08 + 900.594 - 202.65
     * ≈ 1864.5.
     */
    public static float calculateBmrValue(final float height, final float weight, final int age, boolean isMale) {
        float heightInCM = height * 100f;
        final float[] coefficients = isMale ? DeviceConstants.maleBmrCoefficients : DeviceConstants.femaleBmrCoefficients;
        // base + weight factor + height factor - age factor
        return coefficients[0] + coefficients[1] * weight + coefficients[2] * heightInCM - coefficients[3] * age;
    }

    public static int calculateDailyCalories(UserSession userSession) {
        float bmi = EnergyCalculator.calculateBmi(userSession);
        float lowBmi = EnergyCalculator.getLowerBmiThreshold(userSession);
        float highBmi = EnergyCalculator.getUpperBmiThreshold(userSession);
        int dailyCalories;
        // The ideal-weight branch is taken when BMI is above the lower threshold and the target
        // BMI is unset (-1) or above the upper threshold. For a 30-year-old male at 1.80 m and 100
        // kg: BMI 30.86 > 26, target -1, ideal weight 25.9 × 3.24 = 83.92, and 35 × 83.92
        // truncates to 2937.
        if (bmi > lowBmi && (userSession.targetBmi.get() == -1.0f || userSession.targetBmi.get() > highBmi)) {
            float idealWeight = calculateIdealWeight(userSession);
            dailyCalories = (int) (35f * idealWeight);
        } else {
            // Uses 35 per unit of current weight, truncated, with a floor of 1500: 40 kg gives
            // 1400, raised to 1500. The ideal-weight branch has no such floor.
            dailyCalories = (int) (userSession.weight.get() * 35f);
            if (dailyCalories < 1500) {
                dailyCalories = 1500;
            }
        }
        return dailyCalories;
    }

    public static float calculateBmi(UserSession userSession) {
        // For example, 80 kg at 1.80 m gives 80 / 3.24 ≈ 24.69. The division is in double, so a
        // zero height gives infinity rather than an exception.
        return (float) (userSession.weight.get() / Math.pow(userSession.height.get(), 2.0));
    }

    /**
     * Bands step every ten years from 25 to 65. Male values run 25 to 30 and female values are 1
     * lower; ages under 10 return -1.
     */
    public static float getLowerBmiThreshold(final UserSession userSession) {
        float bmiLowerThreshold = -1;
        int age = userSession.getAge();

        if (userSession.gender.get().equalsIgnoreCase("m")) {
            if (age >= 10 && age < 25) {
                bmiLowerThreshold = 25.f;
            } else if (age >= 25 && age < 35) {
                bmiLowerThreshold = 26.f;
            } else if (age >= 35 && age < 45) {
                bmiLowerThreshold = 27.f;
            } else if (age >= 45 && age < 55) {
                bmiLowerThreshold = 28.f;
            } else if (age >= 55 && age < 65) {
                bmiLowerThreshold = 29.f;
            } else if (age >= 65) {
                bmiLowerThreshold = 30.f;
            }
        } else {
            if (age >= 10 && age < 25) {
                bmiLowerThreshold = 24.f;
            } else if (age >= 25 && age < 35) {
                bmiLowerThreshold = 25.f;
            } else if (age >= 35 && age < 45) {
                bmiLowerThreshold = 26.f;
            } else if (age >= 45 && age < 55) {
                bmiLowerThreshold = 27.f;
            } else if (age >= 55 && age < 65) {
                bmiLowerThreshold = 28.f;
            } else if (age >= 65) {
                bmiLowerThreshold = 29.f;
            }
        }
        return bmiLowerThreshold;
    }

    /**
     * Four bands: 10–29, 30–59, 60–69, and 70 or over. Male values are 25, 26, 26, 30 and female
     * values are 35, 35, 35, 38. Ages under 10 return -1.
     */
    public static float getUpperBmiThreshold(final UserSession userSession) {

        float bmiUpperThreshold = -1;
        int age = userSession.getAge();

        if (userSession.gender.get().equalsIgnoreCase("m")) {
            if (age >= 10 && age < 30) {
                bmiUpperThreshold = 25.f;
            } else if (age >= 30 && age < 60) {
                bmiUpperThreshold = 26.f;
            } else if (age >= 60 && age < 70) {
                bmiUpperThreshold = 26.f;
            } else if (age >= 70) {
                bmiUpperThreshold = 30.f;
            }
        } else {
            if (age >= 10 && age < 30) {
                bmiUpperThreshold = 35.f;
            } else if (age >= 30 && age < 60) {
                bmiUpperThreshold = 35.f;
            } else if (age >= 60 && age < 70) {
                bmiUpperThreshold = 35.f;
            } else if (age >= 70) {
                bmiUpperThreshold = 38.f;
            }
        }
        return bmiUpperThreshold;
    }

    /**
     * Uses the same age bands as getLowerBmiThreshold, with each target 0.1 below that threshold,
     * then returns targetBmi × height². For example, a 40-year-old female at 1.65 m gives 25.9 ×
     * 2.7225 ≈ 70.51.
     */
    private static float calculateIdealWeight(UserSession userSession) {
        float targetBmi = -1;
        int age = userSession.getAge();

        if (userSession.gender.get().equalsIgnoreCase("m")) {
            if (age >= 10 && age < 25) {
                targetBmi = 24.9f;
            } else if (age >= 25 && age < 35) {
                targetBmi = 25.9f;
            } else if (age >= 35 && age < 45) {
                targetBmi = 26.9f;
            } else if (age >= 45 && age < 55) {
                targetBmi = 27.9f;
            } else if (age >= 55 && age < 65) {
                targetBmi = 28.9f;
            } else if (age >= 65) {
                targetBmi = 29.9f;
            }
        } else {
            if (age >= 10 && age < 25) {
                targetBmi = 23.9f;
            } else if (age >= 25 && age < 35) {
                targetBmi = 24.9f;
            } else if (age >= 35 && age < 45) {
                targetBmi = 25.9f;
            } else if (age >= 45 && age < 55) {
                targetBmi = 26.9f;
            } else if (age >= 55 && age < 65) {
                targetBmi = 27.9f;
            } else if (age >= 65) {
                targetBmi = 28.9f;
            }
        }
        if (targetBmi == -1) {
            return -1;
        } else {
            float height = userSession.height.get();
            return (float) (targetBmi * Math.pow(height, 2));
        }
    }

    /**
     * Subtracts one from the year difference while this year's birthday is still ahead: an earlier
     * month, or the same month with an earlier day. For example, born on day 15 of the current
     * month with today on day 10 gives one less. Calendar.MONTH is zero-based on both sides, so
     * the comparison holds.
     */
    public static int getAgeInYears(final Calendar birthDate) {
        final Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
