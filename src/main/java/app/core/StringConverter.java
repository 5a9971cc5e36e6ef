/*
 * Two-way text conversion for values of type T: serialize turns a value into a string and
 * deserialize reads it back.
 */
package app.core;

public interface StringConverter<T> {
    public String serialize(T obj);
    public T deserialize(String str);
}
