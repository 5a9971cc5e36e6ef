/*
 * Registers a PushCallback for inbox results, and later removes that registration.
 */
package app.core;

public interface PushNotifier {
    void subscribe(PushNotifierImpl.PushCallback callback);

    void unsubscribe();
}
