package app.core;

import app.core.MovementTable.MovementRecord;
import com.dradatro.android.me.states.GoogleFitWriteState;

import java.util.Comparator;

/**
 * Raw comparator shared through INSTANCE. Both arguments must be MovementRecord, or the cast
 * throws.
 */
public class GoogleFitComparator implements Comparator {

    public static final GoogleFitComparator INSTANCE = new GoogleFitComparator();

    @Override
    public int compare(Object left, Object right) {
        return GoogleFitWriteState.compare((MovementRecord) left, (MovementRecord) right);
    }
}
