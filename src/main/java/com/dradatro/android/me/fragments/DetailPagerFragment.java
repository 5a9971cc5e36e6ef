/*
 * Shows one quantity of the daily session data as a swipeable pager of per-day graph pages, with a
 * header above it for the selected day's value, goal, goal line and one info panel. The parent
 * DetailFragment owns the cursor of daily sessions and the selected position. The nested adapter
 * builds pages and item ids from that cursor, page swipes push the new position up through
 * updateDailySession, and the parent pushes changes back through setDailySessionPosition, which
 * redraws the header in updateHeading. The info panel shows syncing, until or yesterday, and
 * updateInfoState picks one from flags set by EventBus sync events, graph indicator drags and the
 * heading update. View work only happens while viewReady is true, between onViewCreated and
 * onDestroyView, and the EventBus registration spans the same interval.
 */
package com.dradatro.android.me.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.btle.orbit.command.SetUserProfileCommand;
import com.dradatro.android.btle.orbit.data.UserProfileData;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.activities.MeFaqTourActivity;
import com.dradatro.android.me.contentProvider.trace.data.session.DailySession;
import com.dradatro.android.me.contentProvider.trace.data.sleepinterval.SleepInterval;
import com.dradatro.android.me.event.LocalDataCycleStatus;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.fragments.dialog.ActiveTimeGoalDialogFragment;
import com.dradatro.android.me.fragments.dialog.StepsGoalDialogFragment;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.orbit.command.OrbitCommandSender;
import com.dradatro.android.me.services.OrbitConnectionService;
import com.dradatro.android.me.ui.BarGraphWithIndicator;
import com.dradatro.android.me.ui.EmptyStateViewPager;
import com.dradatro.android.me.ui.GoalLineView;
import com.dradatro.android.me.ui.MeGoalValueView;
import com.dradatro.android.me.ui.ViewPager;
import com.dradatro.android.me.utils.AppSettings;
import com.dradatro.android.me.utils.DateHelper;
import com.dradatro.android.me.utils.LabelFormatter;
import com.dradatro.android.me.utils.OrbitHelper;
import com.dradatro.android.me.viewmodel.MeViewModel;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DetailPagerFragment
		extends BaseDetailFragment
		implements View.OnClickListener, DetailSleepGraphFragment.IntervalSelectionListener, BarGraphWithIndicator.IndicatorListener, MeGoalValueView.GoalClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Goal line alpha: dimmed by default and on page changes, full only while a graph indicator is
	 * being dragged.
	 */
	private static final float GOAL_LINE_DIM = 0.5f;
	private static final float GOAL_LINE_ACTIVE = 1.0f;

	private static final String BUNDLE_QUANTITY_TYPE = "quantityType";
	private static final String BUNDLE_PAGER = "pager";
	private static final String BUNDLE_POSITION = "position";

	/**
	 * Header modes for applyHeaderState; each mode shows at most one of the three info panels.
	 */
	private static final short HM_SYNCING = 0;
	private static final short HM_YESTERDAY = 1;
	private static final short HM_UNTIL = 2;
	private static final short HM_NONE = 3;

	/**
	 * Offset the yesterday and syncing panels slide to while hiding; the until panel uses +60
	 * instead and slides downward.
	 */
	private static final int YESTERDAY_ANIMATION_Y = -60;

	/**
	 * Read from the arguments in onCreate; updateHeading maps it to cursor columns (0 steps, 1
	 * distance, 2 calories, 3 activeTime, 4 liquidConsumed, 5 sleepTime).
	 */
	int quantityType;

	@InjectView(R.id.fragment_detail_pager_pager)
	EmptyStateViewPager pager;

	/**
	 * Created again in each onViewCreated, because the old pager is gone with the previous view.
	 */
	DailyDetailPagerAdapter pagerAdapter;

	@InjectView(R.id.fragment_detail_pager_type_icon)
	ImageView typeIcon;

	@InjectView(R.id.fragment_detail_pager_type_name)
	TextView typeNameTextView;

	@InjectView(R.id.fragment_detail_pager_goal_line)
	GoalLineView goalLineView;

	@InjectView(R.id.fragment_detail_pager_goal_value)
	MeGoalValueView goalValueView;

	@InjectView(R.id.fragment_detail_pager_yesterday)
	TextView yesterdayTextView;

	@InjectView(R.id.fragment_detail_pager_syncing)
	ViewGroup syncingViewGroup;

	@InjectView(R.id.fragment_detail_pager_syncing_icon)
	ImageView syncingIconImageView;

	@InjectView(R.id.fragment_detail_pager_until)
	TextView untilTextView;

	@InjectView(R.id.fragment_detail_pager_type)
	RelativeLayout detailPagerTypeContainer;

	@InjectView(R.id.fragment_detail_pager_info_faq)
	ImageView infoFaqView;

	private boolean goalEnabled = false;

	/**
	 * refreshPages, reload, setDailySessionPosition and onPageSelected skip their view work while
	 * this is false.
	 */
	private boolean viewReady = false;

	/**
	 * Its zone is set to UTC in onCreate, so the until label prints the timestamp's fields as UTC
	 * rather than shifted by the device zone.
	 */
	private DateFormat timeFormat;

	/**
	 * The _id of the row updateHeading last showed; onGoalClick hands it to the goal dialogs.
	 */
	private long selectedItemId;
	/**
	 * Starts at -1, so the first setDailySessionPosition call with any real position (0 or more)
	 * counts as a change.
	 */
	private int dailySessionPosition = -1;

	/**
	 * indicatorActive is true while a graph indicator is held; yesterdayShown is the value
	 * updateHeading last computed. updateInfoState reads both.
	 */
	private boolean indicatorActive;
	private boolean yesterdayShown;

	private boolean localDataSyncing;

	ObjectAnimator syncingAnimator;

	/**
	 * Each flag is true while its panel is shown or fading in, so a repeated request for the same
	 * state neither restarts nor reverses the animation.
	 */
	volatile boolean syncingAnimating;
	volatile boolean untilAnimating;
	volatile boolean yesterdayAnimating;

	/**
	 * When set, AppSettings.restoreScroll runs at the next idle scroll state, and then the flag is
	 * cleared.
	 */
	boolean scrollRestorePending;

	/**
	 * Latest visibility hint, kept so onViewCreated can replay it once infoFaqView has been
	 * injected.
	 */
	private boolean userVisible;
	/**
	 * One flag per FAQ type, so the nudge animation plays at most once per fragment instance.
	 */
	private boolean faqShownType1 = false;
	private boolean faqShownType2 = false;
	private boolean faqShownType3 = false;
	private boolean faqShownType5 = false;

	private boolean firstResume = true;

	/**
	 * Time of the first detail view, persisted in app settings; 0 there means it has never been
	 * recorded.
	 */
	private long firstDetailTimestamp = 0;

	/**
	 * True only within five days of firstDetailTimestamp; this gates the info icon and its nudge.
	 */
	private boolean showFaq = false;

	/**
	 * The type goes into the arguments bundle, so it survives fragment recreation; onCreate reads
	 * it back and falls back to 0 if it is missing.
	 */
	public static DetailPagerFragment newInstance(int quantityType) {
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_QUANTITY_TYPE, quantityType);
		DetailPagerFragment detailPagerFragment = new DetailPagerFragment();
		detailPagerFragment.setArguments(bundle);
		return detailPagerFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		quantityType = getArguments().getInt(BUNDLE_QUANTITY_TYPE, 0);
		goalEnabled = quantityType == 3 || quantityType == 0; // enable changing goal for steps and active time

		// Uses the device's 12/24-hour time pattern for the until label.
		timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		firstDetailTimestamp = MeViewModel.getInstance().getSettingsViewModel().getAppSettings().faqTimestampFirstDetail.get();
		// Records the first view only once; every later instance reads the stored value back.
		if (firstDetailTimestamp == 0) {
			firstDetailTimestamp = System.currentTimeMillis();
			MeViewModel.getInstance().getSettingsViewModel().getAppSettings().faqTimestampFirstDetail.set(firstDetailTimestamp);
		}

		// Example: first view on day 0; on day 4, now minus five days is day -1, which is before
		// day 0, so the result is true; on day 6 it is day 1, so false.
		showFaq = System.currentTimeMillis() - 5 * DateUtils.DAY_IN_MILLIS < firstDetailTimestamp;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The nudge runnable is posted only on the first resume of this instance, with a 500 ms
		// delay on the goal view's queue.
		if (this.firstResume) {
			this.firstResume = false;

			goalValueView.postDelayed(new AnimateInfoFaqRunnable(this), 500);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The views are new, so every panel starts out counted as hidden and the first
		// applyHeaderState call can animate it in.
		this.untilAnimating = false;
		this.syncingAnimating = false;
		this.yesterdayAnimating = false;

		// set up the pager
		pagerAdapter = new DailyDetailPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);

		// Only types 1, 2, 3 and 5 get the info icon, and only while showFaq is true; the type
		// container is clickable only then, which is what lets onClick open the tour.
		if (showFaq && ((quantityType == 3) ||
				(quantityType == 1) ||
				(quantityType == 2) ||
				(quantityType == 5))) {

			this.infoFaqView.setVisibility(View.VISIBLE);
			this.detailPagerTypeContainer.setOnClickListener(this);

		} else
			this.infoFaqView.setVisibility(View.GONE);

		// set the type label and icon
		if (quantityType == 1) {
			// Distance is the only type whose label gets a unit suffix, chosen from the user's
			// metric setting.
			int distanceUnit = MeViewModel.getInstance().getSettingsViewModel().getUserSettings().isMetric() ? R.string.km_short : R.string.miles_short;
			String type = getString(LabelFormatter.getLabelResId(quantityType));
			String unit = " (" + getResources().getString(distanceUnit) + ")";
			this.typeNameTextView.setText(type + unit);
		} else {
			typeNameTextView.setText(LabelFormatter.getLabelResId(quantityType));
		}

		typeIcon.setImageResource(LabelFormatter.getIconResId(quantityType));

		// One full turn every 750 ms, repeated without end; animateSyncing starts it and
		// onDestroyView cancels it.
		syncingAnimator = ObjectAnimator.ofFloat(syncingIconImageView, View.ROTATION, 0f, 359f);
		syncingAnimator.setDuration(750);
		syncingAnimator.setInterpolator(new LinearInterpolator());
		syncingAnimator.setRepeatCount(ObjectAnimator.INFINITE);

		// Registered before the sticky events are read, so the header reflects a sync that is
		// already running. A sticky connection operation takes precedence, and the local data
		// cycle state is checked only when there is none.
		EventBus.getDefault().register(this);

		OrbitConnectionStatus.CurrentOperation stickyOrbitConnectionOperation = EventBus.getDefault()
		                                                                                .getStickyEvent(OrbitConnectionStatus.CurrentOperation.class);
		if (stickyOrbitConnectionOperation != null) {
			// This handler itself returns early when the local data cycle is enabled, so in that
			// case the panel may stay unset until a later event arrives.
			onEventMainThread(stickyOrbitConnectionOperation);
		} else {
			LocalDataCycleStatus.CurrentOperation localDataCycleStatusOperation = EventBus.getDefault()
			                                                                               .getStickyEvent(
					                                                                               LocalDataCycleStatus.CurrentOperation.class);
			if (localDataCycleStatusOperation != null) {
				onEventMainThread(localDataCycleStatusOperation);
			}
		}

		// get the parent detail fragment
		DetailFragment detailFragment = getDetailFragment();
		// The parent's current position is fed back into it for this type, and the pager jumps
		// there without a smooth scroll. This happens before the page change listener is attached
		// below, so the jump does not reach onPageSelected here.
		if (detailFragment != null) {
			int position = detailFragment.getDailySessionPosition();
			detailFragment.updateDailySession(quantityType, position);
			pager.selectItem(position, false);
			updateHeading(detailFragment.getDailySessionPosition(), false);
		} else {
			Logger.e("DetailPagerFragment", "DetailFragment is null");
		}

		this.goalValueView.setOnChangeGoalClickListener(this);

		this.pager.setOnPageChangeListener(this);

		// Set last, so callbacks that run during setup do not start view work on a half-built
		// state.
		this.viewReady = true;

		// Replays a hint that arrived before the view existed; at that time infoFaqView was null
		// and the nudge could not play.
		if (this.showFaq)
			setUserVisibleHint(userVisible);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.userVisible = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && this.infoFaqView != null && this.showFaq) {
			switch (this.quantityType) {
				case 3:
					if (!this.faqShownType3) {
						animateInfoFaq();
						this.faqShownType3 = true;
					}
					break;
				case 1:
					if (!this.faqShownType1) {
						animateInfoFaq();
						this.faqShownType1 = true;
					}
					break;
				case 2:
					if (!this.faqShownType2) {
						animateInfoFaq();
						this.faqShownType2 = true;
					}
					break;
				case 5:
					if (!this.faqShownType5) {
						animateInfoFaq();
						this.faqShownType5 = true;
					}
					break;
			}
		}
	}

	/**
	 * Shakes the info icon sideways: 15 dp, which is 30 px at density 2.0, goes 0 to shift to 0 in
	 * 450 ms. A repeat count of 2 gives three passes in all, after a 250 ms start delay.
	 */
	private void animateInfoFaq() {
		float horizontalShift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
				.getDisplayMetrics());
		ObjectAnimator animator = ObjectAnimator.ofFloat(this.infoFaqView, View.TRANSLATION_X, 0, horizontalShift,
				0);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(450);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.setRepeatCount(2);
		animator.setStartDelay(250);
		animator.start();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save and restore the view pager's state
		if (pager != null) {
			// Only the pager's own state is saved; the position in it is overwritten on restore.
			outState.putBundle(BUNDLE_PAGER, pager.saveState());
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// pager is checked because onActivityCreated may run without a view.
		if (savedInstanceState != null) {
			if (pager != null) {
				Bundle pagerState = savedInstanceState.getBundle(BUNDLE_PAGER);
				if (pagerState != null) {
					DetailFragment detailFragment = getDetailFragment();
					if (detailFragment != null) {
						// The saved "position" is replaced with the parent's current position, so
						// the restored pager shows the parent's selected session rather than the
						// page that was saved.
						pagerState.putInt(BUNDLE_POSITION, detailFragment.getDailySessionPosition());
					}

					pager.onRestoreInstanceState(pagerState);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cleared first, so any callback arriving after this point skips view work. The unregister
		// pairs with the register in onViewCreated.
		this.viewReady = false;
		EventBus.getDefault().unregister(this);
		if (syncingAnimator != null) {
			syncingAnimator.cancel();
		}
	}

	@Override
	public void onGoalClick() {
		DialogFragment goalDialog = null;

		switch (quantityType) {
			case 0:
				goalDialog = StepsGoalDialogFragment.newInstance(selectedItemId);
				break;
			case 3:
				goalDialog = ActiveTimeGoalDialogFragment.newInstance(selectedItemId);
				break;
		}

		if (goalDialog != null) {
			goalDialog.setTargetFragment(this, 0);
			goalDialog.show(getFragmentManager(), "goal-dialog");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request code 0 with result code 0 and a type extra of 0; any other type
		// extra is ignored. A missing goal extra reads as -1, and sendGoalToOrbit rejects it.
		if (requestCode == 0) {
			switch (resultCode) {
				case 0:
					if (data != null) {
						final int type = data.getIntExtra("type", -1);
						if (type == 0) {
							final int goalSteps = data.getIntExtra("goal", -1);
							sendGoalToOrbit(goalSteps);
						}
					}
					break;
			}
		}
	}

	/**
	 * Does nothing unless the device is connected and the goal is positive. It sends a whole
	 * profile, filled from the current user settings, with only the step goal taken from the
	 * dialog.
	 */
	private void sendGoalToOrbit(int goalSteps) {
		// Handling step goal
		if (OrbitConnectionService.isConnected() && goalSteps > 0) {

			User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

			UserProfileData data = new UserProfileData();
			data.setGender(user.gender.get());
			// Example: a height of 1.8 becomes 180 and a weight of 72.5 becomes 72500, both
			// rounded to whole numbers.
			data.setHeight(Math.round(user.height.get() * 100));
			data.setBirthDay(user.birthday.get().get(Calendar.DATE));
			// Calendar.MONTH counts from 0, so adding 1 turns March (2) into 3.
			data.setBirthMonth(user.birthday.get().get(Calendar.MONTH) + 1);
			data.setBirthYear(user.birthday.get().get(Calendar.YEAR));
			data.setStepGoal(goalSteps);
			data.setIntensity(80);
			data.setWeight(Math.round(user.weight.get() * 1000));

			OrbitCommandSender.send(getActivity(), new SetUserProfileCommand(data));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is the pager's idle state; the pending scroll restore waits until the swipe has
		// settled.
		if (state == 0) {
			AppSettings.getInstance().onPageScrollIdle();

			if (scrollRestorePending) {
				AppSettings.getInstance().restoreScroll();
				scrollRestorePending = false;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// reset the graph opacity
		goalLineView.setAlpha(GOAL_LINE_DIM);

		// get the parent detail fragment
		DetailFragment detailFragment = getDetailFragment();
		if (detailFragment == null) {
			Logger.e("DetailPagerFragment", "onPageSelected, detail fragment is null");
		} else {
			if (viewReady && detailFragment.getQuantityType() == quantityType) {
				detailFragment.updateDailySession(quantityType, position);
				this.notifyCurrentPageSelected();
			}
		}
	}

	/**
	 * Reads the row at position from the parent's cursor and redraws the header: goal, value, goal
	 * line, yesterday text and info panel. The value animates only when animated is true and the
	 * fragment is visible to the user.
	 */
	private void updateHeading(int position, boolean animated) {
		DetailFragment detailFragment = getDetailFragment();
		if (detailFragment == null) {
			Logger.e("DetailPagerFragment", "updateHeading, detail fragment is null");
		} else {
			// move to the position
			Cursor cursor = detailFragment.getCursor();
			if (cursor != null && cursor.moveToPosition(position)) {
				boolean animAllowed = this.getUserVisibleHint();
				String columnName = null;
				String goalThresoldColumnName = null;
				// Each type names its value column and its goal column; the same row supplies
				// both.
				switch (quantityType) {
					case 1:
						columnName = "distance";
						goalThresoldColumnName = "distanceGoalThresold";
						break;
					case 2:
						columnName = "calories";
						goalThresoldColumnName = "caloriesGoalThresold";
						break;
					case 0:
						columnName = "steps";
						goalThresoldColumnName = "stepsGoalThresold";
						break;
					case 3:
						columnName = "activeTime";
						goalThresoldColumnName = "activeTimeThresold";
						break;
					case 5:
						columnName = "sleepTime";
						goalThresoldColumnName = "sleepTimeThresold";
						break;
					case 4:
						columnName = "liquidConsumed";
						goalThresoldColumnName = "liquidConsumedThresold";
						break;
				}

				Logger.d("DetailPagerFragment", "updateHeading, position " + position + ", animate:" + animated + ", type:" + columnName);

				// Remembered for the goal dialogs opened by onGoalClick.
				selectedItemId = cursor.getLong(cursor.getColumnIndex("_id"));

				long startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
				long endTimestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));

				// a session without an end is still in progress
				boolean dailySessionInProgress = endTimestamp == Long.MAX_VALUE;

				int value = cursor.getInt(cursor.getColumnIndex(columnName));
				int goal = cursor.getInt(cursor.getColumnIndex(goalThresoldColumnName));
				// check whether the session is today
				boolean today = DateHelper.getInstance(getActivity()).isToday(startTimestamp, endTimestamp);

				if (getActivity() != null && goalValueView != null) {
					// update the session goal
					goalValueView.setGoal(value, goal, goalEnabled && dailySessionInProgress, quantityType);

					if (animated && animAllowed) {
						// animate the value
						goalValueView.animateValue(value, goal, quantityType);
					} else {
						goalValueView.setValue(value, goal, quantityType);
					}

					// update the goal line
					if (goal <= 0 || (quantityType == 5)) {
						goalLineView.setVisibility(View.INVISIBLE);
					} else {
						goalLineView.setVisibility(View.VISIBLE);
					}

					final User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
					final boolean orbitFirmwareSupportsSleepData = userSettings.getOrbitSettings().supportsSleepData();
					// Sleep with no recorded value on firmware without sleep support hides the
					// number entirely, instead of showing zero.
					if (quantityType == 5 && !orbitFirmwareSupportsSleepData && value <= 0) {
						// hide the value when no sleep data is available
						goalValueView.setVisibility(View.INVISIBLE);
					} else {
						goalValueView.setVisibility(View.VISIBLE);
					}

					// enable the yesterday panel if the session is not today and dailySessionInProgress
					yesterdayShown = !today && dailySessionInProgress && cursor.moveToPrevious() && (quantityType != 5 || orbitFirmwareSupportsSleepData);
					if (yesterdayShown) {
						int prevValue = cursor.getInt(cursor.getColumnIndex(columnName));
						// A previous session with 0 leaves the panel selected but empty.
						if (prevValue > 0) {
							yesterdayTextView.setText(getString(R.string.yesterday)
									.toUpperCase(Locale.US) + " " + LabelFormatter.formatValue(getActivity(), prevValue, quantityType, false));
						} else {
							// the previous session has no value -> display nothing
							yesterdayTextView.setText("");
						}
					}
					Logger.d("DetailPagerFragment", "update heading");
					// Runs after yesterdayShown is recomputed, so the panel choice uses the fresh
					// value.
					updateInfoState();
				}
			} else {
				Logger.e("DetailPagerFragment", "updateHeading, Failed to move to cursor. position " + position);
			}
		}
	}

	/**
	 * Priority is syncing, then until, then yesterday, then none. Example: dragging the indicator
	 * during a sync still shows syncing; after the sync ends, the next updateInfoState call
	 * switches to until.
	 */
	private void updateInfoState() {
		if (localDataSyncing) {
			applyHeaderState(HM_SYNCING);
		} else {
			if (indicatorActive) {
				applyHeaderState(HM_UNTIL);
			} else {
				if (yesterdayShown) {
					applyHeaderState(HM_YESTERDAY);
				} else {
					applyHeaderState(HM_NONE);
				}
			}
		}
	}

	/**
	 * Does nothing when the position is unchanged. The pager is moved only if it is not already
	 * there, and the heading animates only when the change came from this fragment's own type.
	 */
	public void setDailySessionPosition(int newDailySessionPosition, int quantityTypeToUpdate) {
		// check if the selected daily session position changed
		if (this.dailySessionPosition != newDailySessionPosition) {
			// update the selected position
			this.dailySessionPosition = newDailySessionPosition;

			// update the pager
			if (pager != null && pager.getCurrentItem() != this.dailySessionPosition) {
				Logger.d("DetailPagerFragment",
						"setDailySessionPosition, setCurrentItem: " + newDailySessionPosition + " " + getString(
								LabelFormatter.getLabelResId(quantityTypeToUpdate)));
				pager.setCurrentItem(this.dailySessionPosition);
			}

			if (viewReady) {
				// update the UI for this position and type
				boolean updatedQuantityTypeShouldBeSelected = quantityType == quantityTypeToUpdate;
				updateHeading(newDailySessionPosition, updatedQuantityTypeShouldBeSelected);
			}
		}
	}

	/**
	 * Returns null when this fragment is not nested in a DetailFragment; every caller checks for
	 * this except onIndicatorReleased and the adapter's getItem.
	 */
	public DetailFragment getDetailFragment() {
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof DetailFragment) {
			return (DetailFragment) parentFragment;
		} else {
			return null;
		}
	}

	public ViewPager getViewPager() {
		return pager;
	}

	/**
	 * notifyDataSetChanged reloads the page count from the parent before the heading is redrawn,
	 * with animation.
	 */
	public void refreshPages() {
		if (viewReady) {
			pagerAdapter.notifyDataSetChanged();

			DetailFragment detailFragment = getDetailFragment();
			if (detailFragment != null) {
				updateHeading(detailFragment.getDailySessionPosition(), true);
			}
		}
	}

	/**
	 * onPageSelected is called directly because setCurrentItem to the page already shown does not
	 * report a selection, yet the parent and the current page still need updating.
	 */
	public void reload() {
		Logger.d("DetailPagerFragment", "reload");

		if (viewReady) {
			// get the parent detail fragment
			DetailFragment detailFragment = getDetailFragment();
			if (detailFragment != null) {
				this.dailySessionPosition = detailFragment.getDailySessionPosition();
				pager.setCurrentItem(this.dailySessionPosition);
				onPageSelected(this.dailySessionPosition);
			} else {
				Logger.e("DetailPagerFragment", "reload, detail fragment is null");
			}
		}
	}

	@Override
	public void onIntervalSelected(SleepInterval selectedInterval) {
		// Advances to the next page and forwards the interval to it, if that page is a sleep
		// graph.
		int position = pager.getCurrentItem() + 1;

		pager.setCurrentItem(position);
		if (selectedInterval != null) {
			// Finds the fragment only if the page has already been created; otherwise the interval
			// selection is dropped.
			Fragment fragment = pagerAdapter.getFragmentAt(position);
			if (fragment != null && fragment instanceof DetailSleepGraphFragment) {
				((DetailSleepGraphFragment) fragment).selectInterval(selectedInterval);
			}
		}
	}

	@Override
	public void onIndicatorMoved(BarGraphWithIndicator indicator, int position, int value, long timestamp) {
		// show the until panel
		indicatorActive = true;
		this.updateInfoState();

		// get end time
		long duration = DateHelper.getInstance(getActivity()).getIntervalDuration(timestamp);
		long startTimestamp = timestamp;
		long endTimestamp = startTimestamp + duration;

		// update the text
		untilTextView.setText(getString(R.string.value_until, timeFormat.format(new Date(endTimestamp))));
		// update the value
		goalValueView.showValue(value, quantityType);

		goalLineView.setAlpha(GOAL_LINE_ACTIVE);
	}

	@Override
	public void onIndicatorReleased(BarGraphWithIndicator indicator) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			indicatorActive = false;
			this.updateHeading(getDetailFragment().getDailySessionPosition(), false);

			goalLineView.setAlpha(GOAL_LINE_DIM);
		}
	}

	public long getSelectedItemId() {
		return selectedItemId;
	}

	/**
	 * Tells the page now shown that it is selected; nothing happens if that page has not been
	 * created yet.
	 */
	public void notifyCurrentPageSelected() {
		if (pagerAdapter != null) {
			DataRefreshable currentPageFragment = pagerAdapter.getPageHolder(pager.getCurrentItem());
			if (currentPageFragment != null) {
				currentPageFragment.onSelected();
			}
		}
	}

	/**
	 * Builds one page per row of the parent's cursor. Pages are looked up by the tag
	 * FragmentPagerAdapter gives them, which is built from the pager id and getItemId.
	 */
	public class DailyDetailPagerAdapter extends FragmentPagerAdapter {

		private int count;
		private FragmentManager fragmentManager;

		/**
		 * The count is read once here and then only in notifyDataSetChanged, so the page count
		 * stays fixed between notifications.
		 */
		public DailyDetailPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;

			updateCount();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Logger.d("DetailPagerFragment", "instantiateItem " + getString(LabelFormatter.getLabelResId(quantityType)) + ": " + position);

			// get the fragment and refresh
			DataRefreshable fragment = this.getPageHolder(position);
			if (fragment != null) {
				fragment.refresh();
			}
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// get the parent detail fragment
			DetailFragment detailFragment = getDetailFragment();
			if (detailFragment == null) {
				Logger.e("DetailPagerFragment", "getItem " + position + ", no detail fragment available");
			}

			// move to the position
			Cursor cursor = detailFragment.getCursor();
			if (cursor == null || !cursor.moveToPosition(position)) {
				Logger.e("DetailPagerFragment", "getItem " + position + ", invalid cursor");
			}

			// create the daily session
			DailySession dailySession = DailySession.fromCursor(cursor);

			// return the appropriate fragment
			BaseDetailFragment fragment;

			if (quantityType != 5) {
				fragment = DetailGraphFragment.newInstance(quantityType, dailySession);
			} else {

				final User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
				final boolean orbitFirmwareSupportsSleepData = userSettings.getOrbitSettings().supportsSleepData();

				if(dailySession.sleepTime <= 0 && !orbitFirmwareSupportsSleepData) { // no sleep value and no sleep support
					fragment = DetailSleepGraphNoOrbitFragment.newInstance(dailySession);
				} else {
					fragment = DetailSleepGraphFragment.newInstance(dailySession);
				}
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// get the parent detail fragment
			DetailFragment detailFragment = getDetailFragment();
			if (detailFragment != null) {
				return detailFragment.getDailyPageTitle(position);
			}
			Logger.e("DetailPagerFragment", "DailyDetailPagerAdapter::getPageTitle, detail fragment is null");
			return "";
		}

		@Override
		public long getItemId(int position) {
			long itemId = position;
			DetailFragment detailFragment = getDetailFragment();
			if (detailFragment == null) {
				Logger.e("DetailPagerFragment", "getItemId " + position + ", no detail fragment available");
			} else {
				// move to the position
				Cursor cursor = detailFragment.getCursor();
				if (cursor == null || !cursor.moveToPosition(position)) {
					Logger.e("DetailPagerFragment", "getItemId " + position + ", invalid cursor");
				} else {
					itemId = cursor.getInt(cursor.getColumnIndex("_id")) + quantityType * 1000;
				}
			}
			return itemId;
		}

		public DataRefreshable getPageHolder(int position) {
			return (DataRefreshable) getFragmentAt(position);
		}

		public Fragment getFragmentAt(int position) {
			// Matches the tag FragmentPagerAdapter uses for its pages; the result is null for
			// pages that do not exist.
			return fragmentManager.findFragmentByTag("android:switcher:" + R.id.fragment_detail_pager_pager + ":" + getItemId(position));
		}

		@Override
		public void notifyDataSetChanged() {
			// update the count
			updateCount();
			super.notifyDataSetChanged();
		}

		/**
		 * With no parent fragment the count is 0 and the pager shows no pages.
		 */
		private void updateCount() {
			DetailFragment detailFragment = getDetailFragment();
			count = detailFragment == null ? 0 : detailFragment.getCount();

		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.detailPagerTypeContainer)) {
			Intent intent = new Intent(getActivity(), MeFaqTourActivity.class);
			intent.putExtra("quantityType", quantityType);
			startActivity(intent);
		}
	}

	/**
	 * STARTED turns syncing on; every other operation turns it off.
	 */
	public void onEventMainThread(LocalDataCycleStatus.CurrentOperation currentOperation) {
		switch (currentOperation) {
			case STARTED:
				setLocalDataSyncing(true);
				break;
			default:
				setLocalDataSyncing(false);
				break;
		}
	}

	public void onEventMainThread(OrbitConnectionStatus.CurrentOperation currentOperation) {
		// While the local data cycle is enabled, connection events are ignored and local data
		// events alone drive the syncing panel.
		if (OrbitHelper.isLocalDataCycleEnabled()) {
			return;
		}

		switch (currentOperation) {

			// Connecting and fetching step data count as syncing; any other operation turns it
			// off.
			case CONNECTING:
			case FETCHING_STEP_DATA:
				setLocalDataSyncing(true);
				break;
			default:
				setLocalDataSyncing(false);
				break;
		}

	}

	/**
	 * Showing fades the text in and slides it back to 0. Hiding fades it out toward -60 and passes
	 * the requested visibility to the end listener. setListener(null) on show removes a hide
	 * listener left from an earlier hide.
	 */
	private void animateYesterday(int visibility) {
		if (visibility == View.VISIBLE) {
			if (this.yesterdayAnimating == false) {
				this.yesterdayAnimating = true;

				// update respective views
				yesterdayTextView.setVisibility(View.VISIBLE);
				yesterdayTextView.animate()
				                 .alpha(1.0f)
				                 .translationY(0)
				                 .setListener(null);
			}
		} else {
			if (this.yesterdayAnimating == true) {
				this.yesterdayAnimating = false;
				yesterdayTextView.animate()
				                 .alpha(0.0f)
				                 .translationY(YESTERDAY_ANIMATION_Y)
				                 .setListener(new YesterdayHideListener(this, visibility));
			}
		}
	}

	/**
	 * Showing also starts the rotation if it is not running; hiding leaves the rotation to the end
	 * listener, which receives the requested visibility.
	 */
	private void animateSyncing(int visibility) {
		if (visibility == View.VISIBLE) {
			if (this.syncingAnimating == false) {
				this.syncingAnimating = true;

				syncingViewGroup.setVisibility(View.VISIBLE);
				if (syncingAnimator.isStarted() == false)
					syncingAnimator.start();
				syncingViewGroup.animate()
				                .alpha(1.0f)
				                .translationY(0)
				                .setListener(null);
			}
		} else {
			if (this.syncingAnimating == true) {
				this.syncingAnimating = false;

				syncingViewGroup.animate()
				                .alpha(0.0f)
				                .translationY(YESTERDAY_ANIMATION_Y)
				                .setListener(new SyncingHideListener(this, visibility));
			}
		}
	}

	/**
	 * The text is placed 60 px below its slot before it is shown, so it slides up into place, and
	 * it slides back down when hidden.
	 */
	private void animateUntil(int visibility) {
		if (visibility == View.VISIBLE) {
			if (this.untilAnimating == false) {
				this.untilAnimating = true;
				untilTextView.setTranslationY(60);
				untilTextView.setVisibility(View.VISIBLE);
				untilTextView.animate()
				             .alpha(1.0f)
				             .translationY(0)
				             .setListener(null);
			}
		} else {
			if (this.untilAnimating == true) {
				this.untilAnimating = false;
				untilTextView.animate()
				             .alpha(0.0f)
				             .translationY(60)
				             .setListener(new UntilHideListener(this, visibility));
			}
		}
	}

	/**
	 * Every change recomputes the panel, so a sync that ends falls back to until, yesterday or
	 * none.
	 */
	private void setLocalDataSyncing(boolean syncing) {
		localDataSyncing = syncing;
		updateInfoState();
	}

	/**
	 * Each mode sets all three panels, so switching from any mode hides the panels that are no
	 * longer wanted.
	 */
	private void applyHeaderState(short headerMode) {
		switch (headerMode) {
			case HM_SYNCING:
				animateYesterday(View.GONE);
				animateSyncing(View.VISIBLE);
				animateUntil(View.GONE);

				break;
			case HM_YESTERDAY:
				animateYesterday(View.VISIBLE);
				animateSyncing(View.GONE);
				animateUntil(View.GONE);

				break;
			case HM_UNTIL:
				animateYesterday(View.GONE);
				animateSyncing(View.GONE);
				animateUntil(View.VISIBLE);

				break;
			case HM_NONE:
				animateYesterday(View.GONE);
				animateSyncing(View.GONE);
				animateUntil(View.GONE);

				break;
		}
	}
}
