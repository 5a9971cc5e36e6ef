/*
 * Clears the alarm and the idle notification on the wearable by sending an empty AlarmData and
 * then an empty IdleNotificationConfigurationData, waiting after each request. Both requests use
 * this object as their callback. onError stores a WearableConnectionException in error and still
 * opens the condition instead of calling fail.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.AlarmData;
import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.IdleNotificationCallback;
import app.core.SetAlarmMessage;
import app.core.WearableConnectionFacade;

public class WearableClearAlarmIdleState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2
{
	@Override
	public void initialize(Context context) throws Exception
	{
		// clear alarm
		AlarmData alarmData = new AlarmData();
		SetAlarmMessage alarmMessage = new SetAlarmMessage(alarmData);
		WearableConnectionFacade.fetchWithCallback(context, alarmMessage, this);
		// The idle request is sent only after this wait returns, so the two requests never share
		// the callback at the same time.
		awaitDefault();

		// clear idle notification
		IdleNotificationConfigurationData configData = new IdleNotificationConfigurationData();
		IdleNotificationCallback idleMessage = new IdleNotificationCallback(configData);
		WearableConnectionFacade.fetchWithCallback(context, idleMessage, this);
		awaitDefault();
	}


	@Override
	public void onSuccess()
	{
		condition.open();
	}


	@Override
	public void onError()
	{
		error = new WearableConnectionException(this.getClass().getSimpleName());
		condition.open();
	}
}
