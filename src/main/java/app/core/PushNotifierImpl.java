/*
 * Bridges a PushCallback to Inbox.Instance: subscribe registers it and unsubscribe removes the
 * registration. PushCallback turns a success result into the inbox count, and an exception into
 * its message. Each is forwarded to an optional Kotlin function and is dropped while that function
 * is null.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PushNotifierImpl implements PushNotifier {
    @Override
    public void subscribe(PushCallback listener) {
        Preconditions.checkNotNull(listener, "listener");
        Inbox.Instance.register((Callback)listener);
    }

    @Override
    public void unsubscribe() {
        Inbox.Instance.unregister();
    }

    public static class PushCallback implements Callback {
        private Function1<? super Integer, Unit> successCallback;
        private Function1<? super String, Unit> errorCallback;

        /**
         * Casts the result to InboxResult, so any other non-null type throws ClassCastException; a
         * null result is passed on as a null count.
         */
        @Override
        public void onSuccess(Object result) {
            this.notifySuccess((InboxResult)result);
        }

        @Override
        public void onError(Exception e) {
            this.notifyError(e);
        }

        public void notifyError(Exception e) {
            Unit result;

            if(this.errorCallback != null) {
                result = this.errorCallback.invoke(e != null ? e.getMessage() : null);
            }
        }

        public void notifySuccess(InboxResult inboxResult) {
            Unit result;
            if(this.successCallback != null) {
                result = this.successCallback.invoke(inboxResult != null ? Integer.valueOf(inboxResult.getCount()) : null);
            }

        }
    }
}
