package com.dradatro.android.gold.events;

/**
 * Posted when a premium purchase was made and its verification with the backend starts.
 */
public class GoldPurchasedEvent {
}
