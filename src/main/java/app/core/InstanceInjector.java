package app.core;

/**
 * Fills the injected members of an instance (a component's inject method).
 */
public interface InstanceInjector<T> {

    void inject(T instance);
}
