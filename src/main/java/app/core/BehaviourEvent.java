package app.core;

import android.app.Activity;

/**
 * Posted on the EventBus when something the user did may call for a hint: the activity it
 * happened in, the id of the trigger and the presenters that may answer it.
 */
public class BehaviourEvent {

    private final Activity activity;
    private final long id;
    private final BehaviourAwarePresenter[] behaviours;

    public BehaviourEvent(Activity activity, long id, BehaviourAwarePresenter... behaviours) {
        this.activity = activity;
        this.id = id;
        this.behaviours = behaviours;
    }

    public Activity getActivity() {
        return activity;
    }

    public long getId() {
        return id;
    }

    public BehaviourAwarePresenter[] getBehaviours() {
        return behaviours;
    }
}
