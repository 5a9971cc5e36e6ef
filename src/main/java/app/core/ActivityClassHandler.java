/*
 * Queue step that starts an activity of a fixed class from whichever Activity the queue dispatches
 * to it. It builds an Intent that carries the open type's enum name under
 * EXTRA_DEEP_LINK_OPEN_TYPE, plus any stored extras, and starts it. It always reports success, so
 * the queue keeps its remaining steps.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;

import kotlin.jvm.internal.Intrinsics;

public class ActivityClassHandler<T extends Activity> implements ActivityHandler {
    private final Class<T> activityClass;
    private final Bundle extras;
    private final DeepLinkOpenType openType;

    public ActivityClassHandler(Class<T> activityToLaunch, Bundle extras, DeepLinkOpenType openType) {
        Intrinsics.checkParameterIsNotNull(activityToLaunch, "activityToLaunch");
        Intrinsics.checkParameterIsNotNull(openType, "openType");

        this.activityClass = activityToLaunch;
        this.extras = extras;
        this.openType = openType;
    }

    @Override
    public boolean handle(Object object) {
        // The cast holds because getHandledClass returns Activity.class, and DeepLinkQueue only
        // calls handle on events that are instances of it.
        return this.launchActivity((Activity) object);
    }

    public boolean launchActivity(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        Intent newIntent = new Intent(activity, activityClass)
                .putExtra("EXTRA_DEEP_LINK_OPEN_TYPE", openType.name());

        // Extras go in after the open type, so a same-named key in them replaces it.
        if (extras != null) {
            newIntent.putExtras(extras);
        }

        activity.startActivity(newIntent);

        return true;
    }

    @Override
    public Class<Activity> getHandledClass() {
        return Activity.class;
    }
}
