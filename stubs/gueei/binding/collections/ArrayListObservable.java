// Stand-in for Android-Binding's ArrayListObservable (no registry serves the library): a list that tells its observers when its items change.
package gueei.binding.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArrayListObservable<T> extends ArrayList<T> {

    /** Told after the items of the list changed. */
    public interface CollectionObserver {
        void onCollectionChanged(ArrayListObservable<?> collection);
    }

    private final Class<T> type;
    private final CopyOnWriteArrayList<CollectionObserver> observers = new CopyOnWriteArrayList<>();

    public ArrayListObservable(Class<T> type) {
        this.type = type;
    }

    public Class<T> getComponentType() {
        return type;
    }

    public void subscribe(CollectionObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void unsubscribe(CollectionObserver observer) {
        observers.remove(observer);
    }

    private void notifyChanged() {
        for (CollectionObserver observer : observers) {
            observer.onCollectionChanged(this);
        }
    }

    /**
     * Only add, addAll, remove by index, clear and sort tell the observers here; set, add at an
     * index, remove of an object and the other inherited mutators change the list silently, unlike
     * Android-Binding's list, which reports each change.
     */
    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        notifyChanged();
        return added;
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        boolean added = super.addAll(items);
        notifyChanged();
        return added;
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notifyChanged();
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        notifyChanged();
    }

    @Override
    public void sort(Comparator<? super T> comparator) {
        super.sort(comparator);
        notifyChanged();
    }
}
