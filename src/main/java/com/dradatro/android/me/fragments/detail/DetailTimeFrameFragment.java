/*
 * Shows one time frame's detail pages in a vertical pager, with one child page per quantity id,
 * and keeps their data current. onCreate picks the time frame from the parent's list by the index
 * given to newInstance, and reads the ordered quantity ids from settings. onViewCreated then
 * schedules the pager setup, which builds the adapter, may show a one-time swipe tooltip and
 * starts loadData; a finished load makes each cached page reload. Content changes on the daily
 * session URI and some sync events also call loadData, and page selection is copied into the
 * parent's quantity spinner.
 */
package com.dradatro.android.me.fragments.detail;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.VerticalViewPager;

import java.util.List;

import common.AppSettings;
import common.AppSettingsStore;
import common.BaseFragment;
import common.Defaults;
import common.FeatureFlags;
import common.FeatureFlagsExtra;
import common.HandlerProvider;
import common.HelpState;
import common.HelpTooltip;
import common.PagerIndicator;
import common.TagFragmentPagerAdapter;
import common.TimeFrame;
import common.TimeFrameData;
import common.TimeFrameFactory;
import common.TimeFrameInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailTimeFrameFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TimeFrameFactory.Listener {
	@InjectView(R.id.fragment_detail_time_frame_cling_target)
	View clingTarget;

	@InjectView(R.id.fragment_detail_time_frame_pager)
	VerticalViewPager pager;

	@InjectView(R.id.fragment_detail_time_frame_indicator)
	PagerIndicator pagerIndicator;

	TimeFrameData latestData;

	TimeFrameFactory dataLoader;

	TimeFramePagerAdapter pagerAdapter;

	TimeFrameInfo timeFrameInfo;

	private ContentObserver contentObserver;

	/**
	 * Quantity ids, one per pager page in display order.
	 */
	private Integer[] timeFrameIds;

	/**
	 * Stays -1 unless onCreate finds a non-empty parent list; while it is -1 the delayed pager
	 * setup does nothing.
	 */
	private int timeFrameIndex = -1;

	/**
	 * True only after this fragment has put up the swipe tooltip; onBackPressed uses it to mark
	 * the help page as changed.
	 */
	private boolean clingShown = false;

	private final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			// Returns early when onCreate found no time frames or the index was past the end of
			// the list, which leaves the pager without an adapter.
			if (timeFrameIndex == -1 || timeFrameInfo == null) {
				return;
			}

			pagerAdapter = new TimeFramePagerAdapter(getChildFragmentManager(), timeFrameIds);
			pager.setAdapter(pagerAdapter);
			// Opens on the page the parent has selected, so switching time frames keeps the same
			// quantity; without a DetailRootFragment parent it starts at 0.
			pager.setCurrentItem(getParentFragment() instanceof DetailRootFragment ? ((DetailRootFragment) getParentFragment()).selectedPosition : 0);
			pager.setOnPageChangeListener(DetailTimeFrameFragment.this);
			// Four pages on each side stay alive, and onDataLoaded reloads exactly this window.
			pager.setOffscreenPageLimit(4);
			pagerIndicator.setViewPager(pager);

			// show the vertical swipe help cling once
			DetailRootFragment parent = (DetailRootFragment) getParentFragment();

			// The flag lives on the parent, so only the first visible child gets this far; it is
			// set even when the tooltip is then not shown.
			if (getUserVisibleHint() && !parent.clingShown) {
				parent.clingShown = true;

				if (pager != null) {
					// On the first page the only swipe leads to the next page, so the hint points
					// bottom to top; on any other page it points top to bottom.
					HelpTooltip.TooltipType swipeDirection = (pager.currentItem == 0) ?
							HelpTooltip.TooltipType.SwipeVerticalBottomToTop :
							HelpTooltip.TooltipType.SwipeVerticalTopToBottom;
					boolean shown = false;

					if (HelpState.instance == null) {
						HelpState.instance = new HelpState();
					}
					HelpState helpState = HelpState.instance;
					FragmentActivity activity = getActivity();

					if (swipeDirection != HelpTooltip.TooltipType.SwipeVerticalBottomToTop
							&& swipeDirection != HelpTooltip.TooltipType.SwipeVerticalTopToBottom) {
						throw new AssertionError("Swipe direction must be vertical");
					}

					// Shows only when no tooltip is up, no page swipe has settled yet, and the
					// shared help flow is at step 2.
					if (helpState.currentTooltip == null && !helpState.pageChanged.get() && helpState.helpStep.get() == 2) {
						HelpTooltip tooltip = HelpTooltip.create(
								activity,
								swipeDirection,
								clingTarget,
								clingTarget,
								activity.getString(R.string.help_step_details_swipe_verti_title),
								activity.getString(R.string.help_step_details_swipe_verti_description)
						);
						if (helpState.currentTooltip != null) {
							helpState.currentTooltip.dismiss();
						}
						helpState.currentTooltip = tooltip;
						tooltip.show();
						shown = true;
					}

					if (shown) {
						clingShown = true;
					}
				}
			}

			// Loads after the adapter exists, so onDataLoaded can find the pages it should
			// refresh.
			loadData();
		}
	};

	public static DetailTimeFrameFragment newInstance(int index) {
		Bundle args = new Bundle();
		args.putInt("timeFrameInfoIndex", index);

		DetailTimeFrameFragment f = new DetailTimeFrameFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<TimeFrameInfo> timeFrameInfos = getParentFragment() instanceof DetailRootFragment
				? ((DetailRootFragment) getParentFragment()).getTimeFrameInfos()
				: null;

		if (timeFrameInfos == null || timeFrameInfos.size() == 0) {
			return;
		}

		timeFrameIndex = getArguments().getInt("timeFrameInfoIndex");

		List<TimeFrameInfo> timeFrameInfoList = getParentFragment() instanceof DetailRootFragment
				? ((DetailRootFragment) getParentFragment()).getTimeFrameInfos()
				: null;

		// Stays null when the stored index is past the end of the list, for example index 3 with
		// three entries.
		timeFrameInfo = timeFrameInfoList.size() > timeFrameIndex
				? (getParentFragment() instanceof DetailRootFragment ? ((DetailRootFragment) getParentFragment()).getTimeFrameInfos() : null).get(timeFrameIndex)
				: null;

		if (AppSettings.instance == null) {
			AppSettings.instance = new AppSettingsStore();
		}
		// A comma-separated list such as "4,2,9" becomes {4, 2, 9} in that page order, and a
		// non-numeric entry makes Integer.valueOf throw NumberFormatException. A null or empty
		// value falls back to the default ids.
		String str = AppSettings.instance.timeFrameIds.get();

		if (!TextUtils.isEmpty(str)) {
			String[] stringIds = str.split(",");
			Integer[] integerIds = new Integer[stringIds.length];
			for (int i = 0; i < stringIds.length; ++i) {
				integerIds[i] = Integer.valueOf(stringIds[i]);
			}
			timeFrameIds = integerIds;
		} else {
			timeFrameIds = Defaults.TimeFrames.ids;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		EventBus.getDefault().register(this);
		// Waits 200 ms; onDestroyView removes the message if the view is destroyed first.
		handler.sendEmptyMessageDelayed(0, 200L); // set up the pager after a short delay

		// onChange runs on the named handler's thread, not the main thread. Clearing the factory
		// cache first makes the reload read fresh rows.
		contentObserver = new ContentObserver(HandlerProvider.getInstance().getHandler("pipelineContentObserver")) {
			@Override
			public final void onChange(boolean selfChange) {
				super.onChange(selfChange);

				TimeFrameFactory.invalidateCache();
				loadData();
			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
		// Passing true also reports changes to URIs below the daily session URI; together with
		// onStop, this limits updates to while the fragment is started.
		getActivity().getContentResolver().registerContentObserver(SampleFacade.CONTENT_URI_DAILY_SESSION, true, contentObserver);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Drops a pending pager setup so it cannot reach a destroyed view. A running load is
		// cancelled as well, since its result would refresh pages that no longer exist.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);

		if (dataLoader != null && dataLoader.loading) {
			dataLoader.cancel(true);
		}
	}

	/**
	 * Each call replaces dataLoader with a new loader for the parent's time frame, or Day without
	 * a DetailRootFragment parent; an earlier loader is not cancelled here.
	 */
	public final void loadData() {
		TimeFrame timeFrame = getParentFragment() instanceof DetailRootFragment
				? ((DetailRootFragment) getParentFragment()).timeFrame
				: TimeFrame.Day;
		dataLoader = TimeFrameFactory.create(timeFrame);
		dataLoader.load(getActivity(), timeFrameInfo, this);
	}

	@Override
	public final void onDataLoaded(TimeFrameData data) {
		latestData = data;

		// update cached view
		if (pager != null && pagerAdapter != null) {
			for (int i = Math.max(0, pager.currentItem - pager.offscreenPageLimit),
			     l = Math.min(pager.currentItem + pager.offscreenPageLimit, pagerAdapter.getCount() - 1);
			     i <= l; ++i) {
				DetailQuantityFragment f = (DetailQuantityFragment) pagerAdapter.fragmentManager.findFragmentByTag(
						"android:switcher:" + R.id.fragment_detail_time_frame_pager + ":" + pagerAdapter.pageIds[i]);

				if (f != null) {
					f.loadData();
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Only the visible child drives the spinner. Clearing ignoreSpinnerEvent lets the parent
		// act on the selection it receives, and a position the parent already holds is skipped.
		if (getUserVisibleHint() && (getParentFragment() instanceof DetailRootFragment)) {
			DetailRootFragment parent = (DetailRootFragment) getParentFragment();

			if (parent.selectedPosition != position) {
				parent.ignoreSpinnerEvent = false;
				parent.quantitySpinner.setSelection(position, true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pagerIndicator.onPageScrollStateChanged(state);

		// hide tooltip once the page swipe has settled
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (HelpState.instance == null) {
				HelpState.instance = new HelpState();
			}
			HelpState.instance.pageChanged.set(true);

			if (HelpState.instance == null) {
				HelpState.instance = new HelpState();
			}
			HelpState instance = HelpState.instance;

			if (instance.currentTooltip != null) {
				instance.currentTooltip.dismiss();
				instance.currentTooltip = null;
			}
		}
	}

	@Override
	public final boolean onBackPressed() {
		if (clingShown) {
			if (HelpState.instance == null) {
				HelpState.instance = new HelpState();
			}
			HelpState.instance.pageChanged.set(true);

			clingShown = false;
		}

		if (HelpState.instance == null) {
			HelpState.instance = new HelpState();
		}
		HelpState instance = HelpState.instance;
		boolean tooltipVisible;
		if (instance.currentTooltip == null) {
			tooltipVisible = false;
		} else {
			instance.currentTooltip.dismiss();
			instance.currentTooltip = null;
			tooltipVisible = true;
		}

		if (tooltipVisible) {
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MeSyncStatus.CurrentOperation operation) {
		// Either flag turns this event off entirely.
		if (FeatureFlagsExtra.disableSync || FeatureFlags.disableSyncStatus) {
			return;
		}

		// The listed operations skip the reload; any other operation value triggers loadData.
		switch (operation) {
			case CONNECTING:
			case SYNCING_WEARABLE_DATA:
			case SYNCING_GOOGLE_FIT:
			case SYNCING_DRADATRO:
			case CALCULATING_DATA:
				break;

			default:
				loadData();
				break;
		}
	}

	/**
	 * Tags each page by its quantity id rather than its position, so onDataLoaded can find a page
	 * by id and a reordered id list still matches existing fragments.
	 */
	public final class TimeFramePagerAdapter extends TagFragmentPagerAdapter {

		FragmentManager fragmentManager;

		Integer[] pageIds;

		public TimeFramePagerAdapter(FragmentManager fm, Integer[] pageIds) {
			super(fm, "f_timeframe");

			fragmentManager = fm;

			this.pageIds = pageIds;
		}

		@Override
		public final int getCount() {
			return pageIds.length;
		}

		@Override
		public final BaseFragment getItem(int position) {
			int quantityId = pageIds[position];
			// Each page receives its quantity id, the time frame, its info and index, and the
			// total number of time frames.
			return DetailQuantityFragment.newInstance(quantityId,
					getParentFragment() instanceof DetailRootFragment ? ((DetailRootFragment) getParentFragment()).timeFrame : TimeFrame.Day,
					timeFrameInfo,
					timeFrameIndex,
					(getParentFragment() instanceof DetailRootFragment ? ((DetailRootFragment) getParentFragment()).getTimeFrameInfos() : null).size());
		}

		@Override
		public final String makeFragmentName(int position) {
			return "android:switcher:" + R.id.fragment_detail_time_frame_pager + ":" + pageIds[position];
		}

		@Override
		public final int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page whenever the data set
			// changes.
			return TagFragmentPagerAdapter.POSITION_NONE;
		}
	}
}
