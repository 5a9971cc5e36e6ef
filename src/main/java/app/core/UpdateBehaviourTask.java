package app.core;

import android.os.AsyncTask;

/**
 * Records one occurrence of a behaviour (BehaviourTracker.recordBehaviour) off the main thread.
 */
class UpdateBehaviourTask extends AsyncTask<Void, Void, Void> {

    private final long id;

    UpdateBehaviourTask(long id) {
        this.id = id;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BehaviourTracker.recordBehaviour(id);
        return null;
    }
}
