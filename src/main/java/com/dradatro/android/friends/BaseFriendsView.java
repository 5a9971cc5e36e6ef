/*
 * Empty view type for friends screens that only extends Marker.
 */
package com.dradatro.android.friends;

import app.core.Marker;

public interface BaseFriendsView extends Marker {
}
