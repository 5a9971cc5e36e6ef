/*
 * Shared device and energy constants. They include two four-entry BMR coefficient arrays read by
 * EnergyCalculator, a DeviceCategory enum with numeric codes, and a DeviceModel enum with text
 * labels. Each enum fills a static lookup map from its constants when the type loads, so fromCode
 * and fromLabel are single map reads. toCategory links each model to its category.
 */
package app.core;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public interface DeviceConstants {

    /**
     * Index order as used by calculateBmrValue: 0 is the constant term, 1 multiplies weight, 2
     * multiplies height in centimetres, 3 multiplies age and is subtracted.
     */
    float[] maleBmrCoefficients = new float[]{66.473f, 13.751f, 5.0033f, 6.755f};
    float[] femaleBmrCoefficients = new float[]{655.0955f, 9.5634f, 1.8496f, 4.6756f};

    public enum DeviceCategory {
        SCALE(1), WEARABLE(2);

        private static final Map<Integer, DeviceCategory> map = new HashMap<Integer, DeviceCategory>();

        static {
            for (DeviceCategory deviceCategory : EnumSet.allOf(DeviceCategory.class)) {
                map.put(deviceCategory.code, deviceCategory);
            }
        }

        private final int code;

        private DeviceCategory(int code) {
            this.code = code;
        }

        /**
         * Each of the three models has a case, so null comes back only for a null model.
         */
        public static DeviceCategory toCategory(DeviceModel model) {
            if (model == null) {
                return null;
            }

            switch (model) {
                case ORBIT:
                case MOMENT:
                    return WEARABLE;
                case LIBRA:
                    return SCALE;
                default:
                    return null;
            }
        }

        /**
         * Codes not in the map, for example 3, return null.
         */
        public static DeviceCategory fromCode(int code) {
            return map.get(code);
        }

        public int getCode() {
            return code;
        }
    }

    public enum DeviceModel {
        ORBIT("orbit"), LIBRA("libra"), MOMENT("moment");

        private static final Map<String, DeviceModel> byName = new HashMap<String, DeviceModel>();

        static {
            for (DeviceModel deviceModel : EnumSet.allOf(DeviceModel.class)) {
                // Keys are normalized labels, so fromLabel matches input normalized the same way.
                byName.put(StringUtils.normalize(deviceModel.label), deviceModel);
            }
        }

        private final String label;

        private DeviceModel(String label) {
            this.label = label;
        }

        public static DeviceModel fromLabel(String label) {
            // Null or empty input returns null before normalization is attempted.
            if (TextUtils.isEmpty(label)) {
                return null;
            }

            return byName.get(StringUtils.normalize(label));
        }

        /**
         * Substring checks run in the order orbit, moment, libra and the first hit wins. For
         * example, normalized text containing both orbit and libra yields ORBIT.
         */
        public static DeviceModel fromText(String text) {
            text = StringUtils.normalize(text);
            if (text.contains("orbit")) {
                return ORBIT;
            } else if (text.contains("moment")) {
                return MOMENT;
            } else if (text.contains("libra")) {
                return LIBRA;
            } else {
                return null;
            }
        }

        public String getLabel() {
            return label;
        }
    }
}
