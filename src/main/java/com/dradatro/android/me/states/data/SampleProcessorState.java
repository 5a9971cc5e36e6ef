/*
 * Runs one sync pass that links samples, merges and aggregates dirty daily sessions in batches
 * and, when allowed, exchanges data with the server. initialize lets one pass run at a time
 * through a static flag, sizes batches once per process, and picks a path from the trigger: today
 * only, the server sync when a staged-rollout draw and connectivity allow it, or a local pass over
 * all dirty sessions. Every path runs the sub-states in the same order: SampleLinkState,
 * MergeQuantifySleepifyState, updateSleepData, ClientSideAggregationState, then linking again.
 */
package com.dradatro.android.me.states.data;

import android.content.Context;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.event.MeSyncStatus.CurrentOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ApmUtils;
import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.ConnectivityHelper;
import app.core.ContainerManager;
import com.facebook.device.yearclass.YearClass;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.SampleEndpointClient;
import app.core.SampleErrorHandler;
import app.core.SessionColumns.DailySession;
import app.core.SyncEngine.SyncType;
import app.core.TimeZoneCache;
import app.core.UserSession;
import o.SampleDatabase;

public class SampleProcessorState extends BlockingOperation {

	/**
	 * Shared by all instances: compareAndSet makes a second caller return at once while a pass
	 * runs, and the finally block clears it.
	 */
	private static final AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * Only the server path sets it; isEligible reads it.
	 */
	private boolean hasMoreData;

	private final SyncType trigger;
	/**
	 * Holds MeUtils.getUserId() and is passed as the user id to every sub-state and query.
	 */
	private final long startTime;

	private int retryCount;

	/**
	 * Computed once per process by initBatchSize; takeBatch needs it set.
	 */
	private static Integer maxBatchSize = null;

	public SampleProcessorState(SyncType trigger) {
		this.trigger = trigger;
		this.startTime = MeUtils.getUserId();
	}

	@Override
	public final void initialize(Context context) throws Exception {
		
		if (!running.compareAndSet(false, true)) {
			return;
		}

		boolean enabled = false;
		initBatchSize(context);
		try {
			ContainerHolder containerHolder = ContainerManager.getInstance().getContainerHolder();
			if (containerHolder != null && containerHolder.getContainer() != null) {
				// Math.random() lies in [0, 1), so a threshold of 0.25 enables the server path on
				// about a quarter of passes and 1 on all; without a container it stays off.
				double cutOff = containerHolder.getContainer().getDouble("gtagSampleSyncStagedRolloutThreshold");
				double random = Math.random();
				enabled = random <= cutOff;
			}

			long startTime = System.currentTimeMillis();

			switch (trigger) {
				case FOREGROUND_TODAY_ONLY:
					syncTodayOnly(context);
					break;
				case FOREGROUND_BACKEND_ONLY:
				case FOREGROUND_SYNC:
					// The break sits inside the if, so without rollout or connectivity these
					// triggers fall through to syncAll.
					if (enabled && ConnectivityHelper.isConnected(context)) {
						boolean initialSync = UserSession.getInstance().getLastFullSyncTime() == 1;
						long serverTime = syncWithDradatro(context, initialSync);

						// Time spent outside server calls: 5000 ms in total minus 3000 ms of
						// server time reports 2000 ms of aggregation.
						long aggregationTime = ((System.currentTimeMillis() - startTime) - serverTime);

						ApmUtils.reportAggregationDuration(aggregationTime, initialSync);
						ApmUtils.reportServerSyncDuration(serverTime, initialSync);
						break;
					}
					syncAll(context);
					break;
				default:
					syncAll(context);
					break;
			}

			long endTime = System.currentTimeMillis();
		}
		finally {
			running.set(false);
		}
	}

	public boolean isEligible(Context appContext) {
		return hasMoreData && MeUtils.isUpdateDue(appContext);
	}

	private void syncTodayOnly(Context context) throws Exception {
		MeContentProvMgr meContentProv = MeContentProvMgr.getInstance(context);
		DailySession lastSession = meContentProv.getLastDailySession(startTime);
		List<DailySession> todaySessions = Collections.singletonList(lastSession);
		if (lastSession == null) {
			return;
		}
		long startingPoint = lastSession.startTimestamp;

		// Linking from the last session's start limits work to that day; the final link picks up
		// what aggregation produced.
		new SampleLinkState(startTime, startingPoint).initialize(context);
		new MergeQuantifySleepifyState(startTime, todaySessions).initialize(context);

		meContentProv.updateSleepData(todaySessions);
		new ClientSideAggregationState(startTime, todaySessions).initialize(context);
		new SampleLinkState(startTime, startingPoint).initialize(context);
	}

	private void syncAll(Context context) throws Exception {
		MeContentProvMgr meContentProv = MeContentProvMgr.getInstance(context);
		long startingPoint = meContentProv.getLinkStartingTimestamp(startTime);
		new SampleLinkState(startTime, startingPoint).initialize(context);
		List<DailySession> dailySessions = meContentProv.getDirtyDailySessions(startTime);
		List<DailySession> dirtySessionsBatched;

		// takeBatch removes sessions from dailySessions, so the loop ends once all are processed;
		// with none dirty it runs once with an empty batch.
		do {
			dirtySessionsBatched = takeBatch(dailySessions);
			new MergeQuantifySleepifyState(startTime, dirtySessionsBatched).initialize(context);
			meContentProv.updateSleepData(dirtySessionsBatched);
			new ClientSideAggregationState(startTime, dirtySessionsBatched).initialize(context);
		} while (!dailySessions.isEmpty());
		new SampleLinkState(startTime, startingPoint).initialize(context);
	}

	private long syncWithDradatro(Context context, boolean initial) throws Exception {
		long time = 0;
		// The server sync keeps what it exchanges in the app's database.
		SampleEndpointClient.getInstance().setSyncConfig(SampleDatabase.getInstance(context));
		SampleEndpointClient.getInstance().setErrorReporter(new SampleErrorHandler());

		// Only the initial sync first downloads run sessions, and that time counts as server time.
		if (initial) {
			MeSyncStatus.postStatus(CurrentOperation.SYNCING_DRADATRO);
			long oldTime = System.currentTimeMillis();
			new RunSessionDownSyncState(startTime).initialize(context);
			time+= (System.currentTimeMillis() - oldTime);
		}

		MeContentProvMgr meContentProv = MeContentProvMgr.getInstance(context);
		long startingPoint = meContentProv.getLinkStartingTimestamp(startTime);
		new SampleLinkState(startTime, startingPoint).initialize(context);
		retryCount = 0;
		// The outer loop repeats the whole batch pass as a retry; the inner loop works through the
		// batches.
		do {
			List<DailySession> dirtySessions = meContentProv.getDirtyDailySessions(startTime);
			List<DailySession> dirtySessionsBatched;

			boolean hasPreviousPage = false;
			boolean hasLastPage = false;
			boolean hasNextPage = false;
			boolean hasCompletion = false;

			do {
				dirtySessionsBatched = takeBatch(dirtySessions);

				new MergeQuantifySleepifyState(startTime, dirtySessionsBatched).initialize(context);
				meContentProv.updateSleepData(dirtySessionsBatched);
				new ClientSideAggregationState(startTime, dirtySessionsBatched).initialize(context);

				MeSyncStatus.postStatus(CurrentOperation.SYNCING_DRADATRO);

				List<String> sampleIds = new LinkedList<>();
				for (DailySession session: dirtySessionsBatched) {
					sampleIds.add(session.sampleId);
				}

				// On the last batch, ids of updated sessions not already present are added so the
				// request carries them too.
				if (dirtySessions.isEmpty()) {
					List<String> dirtyScopedSessionIds = meContentProv.getUpdatedDailySessionIds(startTime);
					for (String dirtyDailySessionId: dirtyScopedSessionIds) {
						if (sampleIds.contains(dirtyDailySessionId)) {
							continue;
						}

						sampleIds.add(dirtyDailySessionId);
					}
				}

				long oldTime = System.currentTimeMillis();
				SampleSyncState serverSyncState = new SampleSyncState(startTime, sampleIds, initial);
				serverSyncState.initialize(context);
				time += (System.currentTimeMillis() - oldTime);

				hasMoreData = serverSyncState.isEmpty();

				// Flags are ORed across batches within one outer pass, so once set they stay set
				// until the next retry pass.
				hasPreviousPage |= serverSyncState.hasPreviousPage();
				hasCompletion   |= serverSyncState.isComplete();
				hasNextPage     |= serverSyncState.hasNextPage();
				hasLastPage     |= serverSyncState.hasLastPage();

				TimeZoneCache tzCache = TimeZoneCache.getInstance(context);
				// Relinking starts at the beginning of the local day containing the cache expiry,
				// using the offset cached for that time.
				int timezoneOffset = tzCache.getOffset(serverSyncState.getCacheExpiry());
				final CalendarDate dayAfterCacheExpiry = new CalendarDate(serverSyncState.getCacheExpiry(), timezoneOffset);
				long linkStartingPoint = dayAfterCacheExpiry.startOfDayMillis();

				MeSyncStatus.postStatus(CurrentOperation.CALCULATING_DATA);
				if (hasLastPage || hasNextPage) {
					new CreateDailySessionsState(initial).initialize(context);
					new SampleLinkState(startTime, linkStartingPoint).initialize(context);
				}

				// A previous page or completion ends the inner loop without pruning the remaining
				// sessions.
				if (hasPreviousPage || hasCompletion) {
					break;
				}
				
				initial = false;
				// Sessions no longer dirty after the server call are dropped from the remaining
				// list before the next batch.
				List<String> dirtySessionIds = meContentProv.getDirtyDailySessionIds(startTime);
				Iterator<DailySession> iterator = dirtySessions.iterator();
				
				while (iterator.hasNext()) {
					String dirtySessionId = iterator.next().sampleId;
					if (!dirtySessionIds.contains(dirtySessionId)) {
						iterator.remove();
					}
				}

			} while (!dirtySessions.isEmpty());

			/* retry up to five times while further pages were reported without previous page or completion */
			if (!hasPreviousPage && retryCount++ < 5 && !hasCompletion && (hasNextPage || hasLastPage)) {
				continue;
			}
			break;

		} while (true);

		return time;
	}

	/**
	 * Removes up to maxBatchSize sessions from the front of the list and returns them sorted and
	 * unmodifiable; 60 dirty sessions with a size of 28 give batches of 28, 28 and 4.
	 */
	private List<DailySession> takeBatch(List<DailySession> allDailySessions) {
		if (allDailySessions.isEmpty()) {
			Logger.debug("SPS", "no dirty dailySessions");
			return Collections.emptyList();
		}

		int size = allDailySessions.size() < maxBatchSize ? allDailySessions.size() : maxBatchSize;
		final List<DailySession> batch = new ArrayList<DailySession>(size);
		for (int i = 0; i < maxBatchSize && !allDailySessions.isEmpty(); i++) {
			batch.add(allDailySessions.remove(0));
		}
		Collections.sort(batch);
		return Collections.unmodifiableList(batch);
	}

	/**
	 * Device year class picks the size: 2014 gives 112, 2013 gives 56, and any other year,
	 * including 2012, earlier years and later ones, gives 28.
	 */
	private void initBatchSize(Context context) {
		if (maxBatchSize != null) {
			return;
		}

		final int deviceYear = YearClass.get(context);
		if (deviceYear < 2012) {
			maxBatchSize = 28;
		}
		else switch (deviceYear) {
			case 2014:
				maxBatchSize = 112;
				break;
			case 2013:
				maxBatchSize = 56;
				break;
			default:
				maxBatchSize = 28;
				break;
		}
	}
}
