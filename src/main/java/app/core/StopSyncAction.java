/*
 * Stateless consumer shared through INSTANCE; it casts each value to Long and passes it to
 * InitialSyncActivity.stopSync.
 */
package app.core;

class StopSyncAction implements ResultConsumer {
    public static final StopSyncAction INSTANCE = new StopSyncAction();

    public StopSyncAction() {
    }

    @Override
    public void accept(Object value) {
        InitialSyncActivity.stopSync((Long) value);
    }
}
