// Stand-in for Android-Binding's Observer (no registry serves the library): observable values and their observers.
package gueei.binding;

import java.util.Collection;

public interface Observer {
    /** Called after the observable changed; initiators are the objects that set off the change. */
    void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators);
}
