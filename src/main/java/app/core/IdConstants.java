/*
 * Fixed, ordered id list that joinIds turns into the comma-separated string 0,3,2,1,5; the
 * interface also inherits BaseColumns' column names.
 */
package app.core;

import android.provider.BaseColumns;
import android.text.TextUtils;

public interface IdConstants extends BaseColumns {
    class IdList {
        public static final Integer[] ids = new Integer[]{Integer.valueOf(0), Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(5)};

        public static String joinIds() {
            return TextUtils.join(",", ids);
        }
    }
}
