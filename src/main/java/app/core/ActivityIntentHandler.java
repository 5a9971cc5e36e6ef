/*
 * Queue step that starts a prepared Intent from the dispatched Activity, after stamping it with
 * the open type's enum name under EXTRA_DEEP_LINK_OPEN_TYPE. It always reports success.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;

import kotlin.jvm.internal.Intrinsics;

public class ActivityIntentHandler implements ActivityHandler {
    private final Intent intent;
    private final DeepLinkOpenType openType;

    public ActivityIntentHandler(Intent intent, DeepLinkOpenType openType) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(openType, "openType");

        this.intent = intent;
        this.openType = openType;
    }

    @Override
    public boolean handle(Object object) {
        return this.startWithIntent((Activity) object);
    }

    public boolean startWithIntent(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        // This writes into the stored intent itself, so each call re-stamps and starts the same
        // Intent object.
        intent.putExtra("EXTRA_DEEP_LINK_OPEN_TYPE", openType.name());

        activity.startActivity(intent);

        return true;
    }

    @Override
    public Class<Activity> getHandledClass() {
        return Activity.class;
    }
}
