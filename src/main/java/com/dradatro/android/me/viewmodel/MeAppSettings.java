/*
 * Extends the shared app settings with two stored values, a per-day app start counter that starts
 * at 0 and a boolean migration flag that starts at false, each built from its value class, the key
 * constant just above it and that default.
 */
package com.dradatro.android.me.viewmodel;

import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.viewmodel.AppSettings;

public class MeAppSettings extends AppSettings {

    public static final String KEY_APP_START_COUNT_PER_DAY = "appStartCountPerDay";
    public Setting<Integer> appStartCountPerDay = new Setting<>(Integer.class, KEY_APP_START_COUNT_PER_DAY, 0);

    public static final String KEY_IS_FULL_AGGREGATION_FIX_COMPLETE_MIGRATED = "isFullAggregationFixCompleteMigrated";
    public Setting<Boolean> getIsFullAggregationFixCompleteMigrated = new Setting<>(Boolean.class,
            KEY_IS_FULL_AGGREGATION_FIX_COMPLETE_MIGRATED, false);
}
