/*
 * Requests the activity summary from the wearable and blocks until onGet hands the decoded data to
 * setSummary, which stores it and opens the wait. getLatestItem then picks the entry with the
 * largest timestamp.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ActivitySummaryData;
import com.dradatro.android.btle.wearable.data.ActivitySummaryItem;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.GetActivitySummaryMessage;
import app.core.Payload;
import app.core.WearableConnectionFacade;

public class WearableGetActivitySummaryState extends BlockingOperation implements WearableConnectionFacade.GetCallback
{
	private ActivitySummaryData summary;

	@Override
	public void onGet(Payload e)
	{
		setSummary((ActivitySummaryData) e);
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		WearableConnectionFacade.requestData(context, new GetActivitySummaryMessage(), ActivitySummaryData.class, this);
		awaitDefault();
	}


	public void setSummary(ActivitySummaryData summary)
	{
		this.summary = summary;
		condition.open();
	}


	/**
	 * Returns null when there are no items or when every timestamp is at or before 0 ms. Ties keep
	 * the item that comes first in the list. summary is null until a successful initialize.
	 */
	public ActivitySummaryItem getLatestItem()
	{
		long lastTime = 0;
		ActivitySummaryItem latestItem = null;
		for (ActivitySummaryItem item : summary.getActivitySummary())
		{
			if (item.getTimestamp().getTimeInMillis() > lastTime)
			{
				lastTime = item.getTimestamp().getTimeInMillis();
				latestItem = item;
			}
		}

		return latestItem;
	}


	@Override
	public void onError()
	{
		this.error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}
}
