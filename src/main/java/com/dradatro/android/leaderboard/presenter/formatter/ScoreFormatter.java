/*
 * Parcelable contract for turning a Long score into display text.
 */
package com.dradatro.android.leaderboard.presenter.formatter;

import android.os.Parcelable;

public interface ScoreFormatter extends Parcelable {

	String format(Long score);

}
