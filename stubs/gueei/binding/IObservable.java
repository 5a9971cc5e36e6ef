// Stand-in for Android-Binding's IObservable (no registry serves the library): observable values and their observers.
package gueei.binding;

import java.util.Collection;

public interface IObservable<T> {
    void subscribe(Observer observer);

    void unsubscribe(Observer observer);

    void notifyChanged(Object initiator);

    void notifyChanged(Collection<Object> initiators);

    void notifyChanged();

    void set(T newValue);

    void _setObject(Object newValue, Collection<Object> initiators);

    T get();

    Class<T> getType();
}
