package com.dradatro.android.gold.events;

/**
 * Posted (sticky) when the user's premium state changed, so that screens showing premium content
 * update.
 */
public class GoldStateChangedEvent {
}
