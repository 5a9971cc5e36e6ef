/*
 * An empty event with no fields; only its type carries meaning.
 */
package com.dradatro.android.me.event.settings;

public class OpenLoginScreenEvent {
    public OpenLoginScreenEvent() {
    }
}
