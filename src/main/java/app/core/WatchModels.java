/*
 * Answers per-device questions from static tables: which features a device family supports, which
 * family a model name belongs to, and which drawable and display string resource match a model
 * name. Name lookups lower-case the name with toKey first, so they ignore case but still need the
 * full name. Null or unknown names fall back to a generic image or the unknown string.
 */
package app.core;

import app.core.DeviceTables.DeviceRow;
import com.dradatro.android.me.lite.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class WatchModels {

    /**
     * Optional capabilities that differ between watch families; supports checks them per family.
     */
    public enum Feature {
        BatteryState,
        HandsCalibration,
        PrimaryGoal
    }

    static Map<DeviceConstants.DeviceModel, Feature[]> modelFeatures = new HashMap<>();

    static {
        // ORBIT only reports battery state, while MOMENT instead offers hand calibration and a
        // primary goal.
        Feature[] orbitFeatures = {Feature.BatteryState};
        modelFeatures.put(DeviceConstants.DeviceModel.ORBIT, orbitFeatures);

        Feature[] momentFeatures = {Feature.HandsCalibration, Feature.PrimaryGoal};
        modelFeatures.put(DeviceConstants.DeviceModel.MOMENT, momentFeatures);
    }

    static Map<String, Integer> imageResByName = new HashMap<>();
    static Map<String, Integer> displayNameResByName = new HashMap<>();

    static {
        // Both maps key on the lower-cased full name, so each entry here needs a matching entry
        // below for a model to get both its image and its name.
        imageResByName.put(toKey("Orbit"), R.drawable.img_orbit);
        imageResByName.put(toKey("Moment Elite"), R.drawable.img_moment_elite);
        imageResByName.put(toKey("Moment Classic Silver"), R.drawable.img_moment_classic_silver);
        imageResByName.put(toKey("Moment Classic Rose Gold"), R.drawable.img_moment_classic_rose_gold);
        imageResByName.put(toKey("Moment Classic Gold"), R.drawable.img_moment_classic_gold);
        imageResByName.put(toKey("Moment Basic Beige"), R.drawable.img_moment_basic_beige);
        imageResByName.put(toKey("Moment Basic Black"), R.drawable.img_moment_basic_black);
        imageResByName.put(toKey("Moment Fun Raspberry"), R.drawable.img_moment_fun_raspberry);
        imageResByName.put(toKey("Moment Fun Indigo"), R.drawable.img_moment_fun_indigo);
        imageResByName.put(toKey("Moment Fun Plum"), R.drawable.img_moment_fun_plum);
        imageResByName.put(toKey("Moment Fun Sand"), R.drawable.img_moment_fun_sand);

        displayNameResByName.put(toKey("Orbit"), R.string.display_name_orbit);
        displayNameResByName.put(toKey("Moment Elite"), R.string.display_name_moment_elite);
        displayNameResByName.put(toKey("Moment Classic Silver"), R.string.display_name_moment_classic_silver);
        displayNameResByName.put(toKey("Moment Classic Rose Gold"), R.string.display_name_moment_classic_rose_gold);
        displayNameResByName.put(toKey("Moment Classic Gold"), R.string.display_name_moment_classic_gold);
        displayNameResByName.put(toKey("Moment Basic Beige"), R.string.display_name_moment_basic_beige);
        displayNameResByName.put(toKey("Moment Basic Black"), R.string.display_name_moment_basic_black);
        displayNameResByName.put(toKey("Moment Fun Raspberry"), R.string.display_name_moment_fun_raspberry);
        displayNameResByName.put(toKey("Moment Fun Indigo"), R.string.display_name_moment_fun_indigo);
        displayNameResByName.put(toKey("Moment Fun Plum"), R.string.display_name_moment_fun_plum);
        displayNameResByName.put(toKey("Moment Fun Sand"), R.string.display_name_moment_fun_sand);
    }

    private static String toKey(String name) {
        // Locale.ENGLISH keeps lower-casing independent of the default locale, so keys built here
        // match the lookup keys.
        return name.toLowerCase(Locale.ENGLISH);
    }

    public static boolean supports(DeviceRow row, Feature feature) {
        // A family with no entry, or a null one, supports nothing; for example an ORBIT row
        // supports BatteryState but not PrimaryGoal.
        return modelFeatures.containsKey(row.family)
                && Arrays.asList(modelFeatures.get(row.family)).contains(feature);
    }

    public static DeviceConstants.DeviceModel parseModel(String modelName) {
        if (modelName == null) {
            return null;
        } else if (toKey(modelName).contains("orbit")) {
            return DeviceConstants.DeviceModel.ORBIT;
        } else if (toKey(modelName).contains("moment")) {
            return DeviceConstants.DeviceModel.MOMENT;
        } else {
            return null;
        }
    }

    public static int getImageRes(String nameStr) {
        if (nameStr == null) {
            return R.drawable.ic_moment;
        } else if (imageResByName.containsKey(toKey(nameStr))) {
            return imageResByName.get(toKey(nameStr));
        } else {
            return R.drawable.ic_moment;
        }
    }

    public static int getDisplayNameRes(String modelName) {
        if (modelName == null) {
            return R.string.unknown;
        } else if (displayNameResByName.containsKey(toKey(modelName))) {
            // Uses the same exact-key rule as getImageRes, with the unknown string as the
            // fallback.
            return displayNameResByName.get(toKey(modelName));
        } else {
            return R.string.unknown;
        }
    }
}
