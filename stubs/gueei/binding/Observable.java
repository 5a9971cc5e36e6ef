// Stand-in for Android-Binding's Observable (no registry serves the library): observable values and their observers. A value that tells its observers when it is set.
package gueei.binding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> implements IObservable<T> {
    private final Class<T> type;
    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private T value;

    public Observable(Class<T> type) {
        this.type = type;
    }

    public Observable(Class<T> type, T initValue) {
        this(type);
        this.value = initValue;
    }

    @Override
    public void subscribe(Observer observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    @Override
    public void unsubscribe(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyChanged(Object initiator) {
        ArrayList<Object> initiators = new ArrayList<>();
        initiators.add(initiator);
        notifyChanged(initiators);
    }

    @Override
    public void notifyChanged(Collection<Object> initiators) {
        initiators.add(this);
        for (Observer observer : observers) {
            // An observer that set off this change is not told of it again.
            if (!initiators.contains(observer)) {
                observer.onPropertyChanged(this, initiators);
            }
        }
    }

    @Override
    public void notifyChanged() {
        notifyChanged(new ArrayList<Object>());
    }

    @Override
    public void set(T newValue) {
        doSetValue(newValue, new ArrayList<Object>());
    }

    public void set(T newValue, Collection<Object> initiators) {
        doSetValue(newValue, initiators);
    }

    /** Stores the value, then tells the observers. */
    protected void doSetValue(T newValue, Collection<Object> initiators) {
        value = newValue;
        notifyChanged(initiators);
    }

    /** Stores the value without telling anyone. */
    protected void setWithoutNotify(T newValue) {
        value = newValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void _setObject(Object newValue, Collection<Object> initiators) {
        doSetValue((T) newValue, initiators);
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    public boolean isNull() {
        return get() == null;
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }
}
