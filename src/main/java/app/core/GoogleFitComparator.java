package app.core;

import app.core.MovementTable.MovementRecord;

import java.util.Comparator;

/**
 * Raw comparator shared through INSTANCE. Both arguments must be MovementRecord, or the cast
 * throws.
 */
public class GoogleFitComparator implements Comparator {

    public static final GoogleFitComparator INSTANCE = new GoogleFitComparator();

    @Override
    public int compare(Object left, Object right) {
        // By start time, as GoogleFitWriteState sorts the records it writes.
        return Long.compare(((MovementRecord) left).timeStamp, ((MovementRecord) right).timeStamp);
    }
}
