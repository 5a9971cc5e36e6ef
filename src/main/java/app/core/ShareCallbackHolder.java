/*
 * Mutable holder for a single ShareDataListener in a public, unsynchronized field.
 */
package app.core;

public class ShareCallbackHolder {

    public ShareDataListener listener;
}
