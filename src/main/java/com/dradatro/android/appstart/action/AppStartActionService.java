/*
 * Runs the startup actions from ConnectionStep one at a time. onHandleIntent fills a fresh queue
 * and starts the first action. processNext polls one action and runs it with this service as its
 * StepPromise. The next action only starts when that action calls onActionFinished back.
 */
package com.dradatro.android.appstart.action;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import app.core.ConnectionStep;
import app.core.StepPromise;
import core.StartupAction;

public class AppStartActionService extends IntentService implements StepPromise {

	private Queue<StartupAction> pendingTasks;

	public AppStartActionService() {
		super("AppStartActionService");
	}

	@Override
	public void processNext() {
		if (!pendingTasks.isEmpty()) {
			// poll removes the action, so an action is never run twice from the same queue.
			StartupAction task = pendingTasks.poll();
			task.execute(this);
		}
	}

	@Override
	public void onActionFinished() {
		processNext();
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		List<StartupAction> tasks = ConnectionStep.getInstance(this).getStartupActions();
		// Each intent replaces the queue, so any actions left from an earlier intent are dropped.
		pendingTasks = new LinkedBlockingQueue<>();
		if (tasks != null) {
			pendingTasks.addAll(tasks);
		}
		processNext();
	}

}
