package app.core;

import android.app.Activity;

/**
 * Posted on the EventBus when something the user did may call for a hint: the activity it
 * happened in, the id of the trigger and the presenters that may answer it.
 */
public class BehaviourEvent {

    private final Activity activity;
    private final long id;
    private final BasePresenter2[] behaviours;

    public BehaviourEvent(Activity activity, long id, BasePresenter2... behaviours) {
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

    public BasePresenter2[] getBehaviours() {
        return behaviours;
    }
}
