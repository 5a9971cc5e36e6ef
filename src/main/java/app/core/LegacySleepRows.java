/*
 * Maps the cursor's current row of a sleep-phase table into a SleepRow, reading each column by its
 * name, so column order in the query does not matter.
 */
package app.core;

import android.annotation.SuppressLint;
import android.database.Cursor;

@SuppressLint("DefaultLocale") @Deprecated
public class LegacySleepRows {

  public static class SleepRow {
    public Long id;
    public long userId;
    public long sleepIntervalId;
    public long startTimestamp;
    public long endTimestamp;
    public short sleepPhase;

    private SleepRow() {
    }

    /**
     * Reads the row the cursor is on and does not move or close the cursor.
     */
    public static SleepRow fromCursor(Cursor cursor) {
      SleepRow row = new SleepRow();
      row.id = cursor.getLong(cursor.getColumnIndex("_id"));
      row.userId = cursor.getLong(cursor.getColumnIndex("userId"));
      row.sleepIntervalId = cursor.getLong(cursor.getColumnIndex("sleepIntervalId"));
      row.startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
      row.endTimestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));
      row.sleepPhase = cursor.getShort(cursor.getColumnIndex("sleepPhase"));
      return row;
    }

  }


}
