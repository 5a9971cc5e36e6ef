package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.dradatro.android.me.contentProvider.tips.TipsFacade;
import com.dradatro.android.me.contentProvider.tips.tables.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily tips stored in the Tip table: the tips of a day, in their sort order, and the read
 * mark of a tip the user has opened.
 */
public class TipsManager {
    private static TipsManager instance;

    private final Context context;

    private TipsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TipsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TipsManager.class) {
                if (instance == null) {
                    instance = new TipsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The tips whose dayTimestamp is the given day, in sortOrder; an empty list when there are none.
     */
    public List<Tip.Row> getTipsForDay(long dayTimestamp) {
        List<Tip.Row> tips = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(TipsFacade.CONTENT_URI_TIP, Tip.TipTable.columns,
                "dayTimestamp = ?", new String[]{String.valueOf(dayTimestamp)}, "sortOrder");
        if (cursor == null) {
            return tips;
        }
        try {
            while (cursor.moveToNext()) {
                tips.add(Tip.Row.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return tips;
    }

    /**
     * The selected tip counts as read: the row at once, the stored row off the main thread.
     */
    public void selectTip(final Tip.Row tip) {
        tip.isRead = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("isRead", 1);
                context.getContentResolver().update(TipsFacade.CONTENT_URI_TIP, values, "_id = ?", new String[]{String.valueOf(tip._id)});
            }
        });
    }
}
