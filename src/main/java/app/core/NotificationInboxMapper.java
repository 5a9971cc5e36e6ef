package app.core;

import com.facebook.react.bridge.Promise;
import com.dradatro.android.content.react.modules.NotificationInboxModule;

public class NotificationInboxMapper implements Callback3 {

    private final NotificationInboxModule module;

    private final Promise promise;

    public NotificationInboxMapper(NotificationInboxModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public Object map(Object data) {
        // Expects an InboxResult, else it throws ClassCastException. The captured module and
        // promise are passed along.
        return NotificationInboxModule.fetchInboxMessagesResult(this.module, this.promise, (InboxResult) data);
    }
    
}
