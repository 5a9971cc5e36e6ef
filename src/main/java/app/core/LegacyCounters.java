/*
 * Maps one cursor row of a counter table into a plain object with id, timestamp and value, reading
 * each column by its name.
 */
package app.core;

import android.database.Cursor;

@Deprecated
public class LegacyCounters {
  public static class CounterRow {

    public Long id;

    public long timestamp;

    public int value;

    /**
     * Private, so rows are created only through fromCursor.
     */
    private CounterRow() {
    }

    public static CounterRow fromCursor(Cursor cursor) {
      CounterRow row = new CounterRow();
      row.id = cursor.getLong(cursor.getColumnIndex("_id"));
      row.timestamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
      row.value = cursor.getInt(cursor.getColumnIndex("value"));
      return row;
    }

  }
}
