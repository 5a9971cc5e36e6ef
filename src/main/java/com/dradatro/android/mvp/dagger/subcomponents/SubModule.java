/*
 * Stores one value of type T in a final field at construction and returns it from getValue.
 */
package com.dradatro.android.mvp.dagger.subcomponents;

public abstract class SubModule<T> {

    protected final T value;

    public SubModule(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
