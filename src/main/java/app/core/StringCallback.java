/*
 * Single-method callback that receives one String result.
 */
package app.core;

public interface StringCallback {
    void accept(String result);
}
