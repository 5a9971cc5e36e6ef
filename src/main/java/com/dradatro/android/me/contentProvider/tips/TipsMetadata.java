/*
 * Plain holder of a tips schedule: a version, a start timestamp and the list of tip packages, each
 * of which can carry its tips.
 */
package com.dradatro.android.me.contentProvider.tips;

import com.dradatro.android.me.contentProvider.tips.tables.TipsPackage;

import java.util.List;

public class TipsMetadata
{
	public float version;
	public long startTimestamp;
	public List<TipsPackage.Row> packages;
}
