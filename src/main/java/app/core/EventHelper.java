/*
 * Posts one BehaviourEvent holding the activity, trigger id and presenters to the default
 * EventBus; cancelEvent only records the trigger id with BehaviourTracker and does not use the
 * context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class EventHelper {

    public static <T> void postEvents(long triggerId, Activity activity, BehaviourAwarePresenter ...presenters) {
        EventBus.getDefault().post(new BehaviourEvent(activity, triggerId, presenters));
    }

    public static void cancelEvent(long triggerId, Context context) {
        BehaviourTracker.recordBehaviour(triggerId);
    }

}
