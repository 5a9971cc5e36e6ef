package app.core;

import com.dradatro.android.me.lite.R;

/**
 * The common dialogs' resources (date picker dialog, search history rows), taken from the
 * generated R.
 */
public final class CommonRes {

    private CommonRes() {
    }

    public static final class DialogButtons {
        public static final int positive = R.string.ok;
        public static final int negative = R.string.cancel;
    }

    public static final class DialogLayouts {
        public static final int datePicker = R.layout.core_leftovers_date_picker;
        public static final int searchItem = R.layout.core_leftovers_search_history_item;
    }

    public static final class DialogIds {
        public static final int datePicker = R.id.date_picker;
        public static final int historyText = R.id.history_text;
    }
}
