/*
 * Kotlin Function1 adapter that casts its argument to InboxResult and passes it, with the promise
 * captured at construction, to NotificationInboxModule.fetchInboxMessagesResult, returning that
 * method's result; other argument types fail the cast.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import com.facebook.react.bridge.Promise;
import com.dradatro.android.content.react.modules.NotificationInboxModule;

public class NotificationInboxMapper implements Function1 {

    private final NotificationInboxModule module;

    private final Promise promise;

    public NotificationInboxMapper(NotificationInboxModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public Object invoke(Object data) {
        return this.module.fetchInboxMessagesResult(this.promise, (InboxResult) data);
    }
    
}
