/*
 * Card that shows a connection state, battery level and time since the last sync. While attached,
 * it subscribes to sticky OrbitConnectionStatus.CurrentOperation events on the default EventBus.
 * Each event is stored and redrawn by updateView, which picks the state text and color and asks
 * OrbitBluetoothHelper for a battery reading when connected. It also formats the newer of the two
 * sync timestamps as relative time.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.connectivity.ble.BleCacheManager;
import com.dradatro.android.me.connectivity.ble.OrbitBluetoothHelper;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.util.BatteryLevelConverter;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.BackgroundSyncIntentService;
import com.dradatro.android.me.services.OrbitConnectionService;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class OrbitStatusCardView extends FrameLayout
{
	@InjectView(R.id.view_orbit_status_card_title)
	TextView title;
	@InjectView(R.id.view_orbit_status_card_state_progress)
	ProgressBar stateProgress;
	@InjectView(R.id.view_orbit_status_card_state)
	TextView state;
	@InjectView(R.id.view_orbit_status_card_last_sync)
	TextView lastSync;
	@InjectView(R.id.view_orbit_status_card_battery)
	View batteryContainer;
	@InjectView(R.id.view_orbit_status_card_battery_icon)
	ImageView batteryImage;
	/**
	 * Starts null, and null falls into updateView's disconnected branch.
	 */
	private OrbitConnectionStatus.CurrentOperation currentOperation;
	private boolean displayLastSync = true;

	public OrbitStatusCardView(Context context)
	{
		this(context, null);
	}

	public OrbitStatusCardView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public OrbitStatusCardView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_orbit_status_card, this, true);
		ButterKnife.inject(this);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Binding again restores the fields that onDetachedFromWindow cleared, so a card that is
		// detached and later reattached works again.
		ButterKnife.inject(this);

		// Sticky registration delivers the most recently posted CurrentOperation at once through
		// onEventMainThread, so the card shows the current state without waiting for the next
		// event.
		EventBus.getDefault().registerSticky(this);

		BleCacheManager service = null;
		int batteryLevelPercent = 0;
		// In the layout editor the cache is not queried, and a fixed 50 percent is shown instead.
		if (isInEditMode())
		{
			batteryLevelPercent = 50;
		}
		else
		{
			service = BleCacheManager.getInstance(getContext());
			batteryLevelPercent = service.getBatteryLevel();
		}

		if (batteryLevelPercent > 0)
		{
			batteryImage.setImageResource(BleSupportChecker.getBatteryIconResource(batteryLevelPercent));
			batteryContainer.setVisibility(VISIBLE);
		}

		if (!isInEditMode())
		{
			updateView();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);
	}

	public void updateView()
	{
		// Returns without drawing when the context or a bound view is gone, as after
		// onDetachedFromWindow. The battery pair counts as missing only when both are null.
		if (areViewsMissing())
		{
			return;
		}

		stateProgress.setVisibility(GONE);

		// Both FETCHING_STEP_DATA and FOREGROUND_CONNECTED_OK count as connected; every other
		// operation, including null, takes the else branch.
		if (currentOperation == OrbitConnectionStatus.CurrentOperation.FETCHING_STEP_DATA || currentOperation == OrbitConnectionStatus.CurrentOperation.FOREGROUND_CONNECTED_OK)
		{
			state.setText(R.string.orbit_is_connected);
			state.setTextColor(getResources().getColor(R.color.accent));

			// The read completes later, possibly after detach, so each callback checks
			// areViewsMissing again. A successful reading also updates the cached level that
			// onAttachedToWindow shows next time.
			OrbitBluetoothHelper.readValue(getContext(), OrbitBluetoothHelper.ValueType.BATTERY_LEVEL, new OrbitBluetoothHelper.ValueCallback()
			{
				@Override
				public void onValueRead(String value)
				{
					if (areViewsMissing())
					{
						return;
					}

					int batteryPercentageLevel = BatteryLevelConverter.toPercentage(Integer.parseInt(value));
					batteryImage.setImageResource(BleSupportChecker.getBatteryIconResource(batteryPercentageLevel));
					batteryContainer.setVisibility(VISIBLE);

					BleCacheManager.getInstance(getContext()).setBatteryLevel(batteryPercentageLevel);
				}

				@Override
				public void onFailure()
				{
					if (areViewsMissing())
					{
						return;
					}

					batteryContainer.setVisibility(GONE);
				}
			});
		}
		else
		{
			if (currentOperation == OrbitConnectionStatus.CurrentOperation.CONNECTING)
			{
				state.setText(R.string.orbit_is_connecting);
				state.setTextColor(getResources().getColor(R.color.text_color_primary));
				stateProgress.setVisibility(VISIBLE);
			}
			else
			{
				state.setText(R.string.orbit_is_disconnected);
				state.setTextColor(getResources().getColor(R.color.red));
			}
			batteryContainer.setVisibility(GONE);
		}

		long lastForegroundSync = OrbitConnectionService.getLastForegroundSyncTimestamp(getContext());
		long lastBackgroundSync = BackgroundSyncIntentService.getLastSyncTimestamp(getContext());

		// The newer source wins; for example, foreground 1000 and background 5000 give 5000. If
		// both are 0 or less, the row is hidden.
		long lastSync = Math.max(lastForegroundSync, lastBackgroundSync);

		if (lastSync > 0)
		{
			PrettyTime prettyTime = new PrettyTime();
			String prettyTimeString = prettyTime.format(new Date(lastSync));
			this.lastSync.setText(String.format(Locale.US, getContext().getString(R.string.orbit_last_synced), prettyTimeString));
			this.lastSync.setVisibility(displayLastSync ? VISIBLE : GONE);
		}
		else
		{
			this.lastSync.setVisibility(GONE);
		}
	}

	public void setDisplayTitle(boolean visible)
	{
		title.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setDisplayLastSync(boolean visible)
	{
		// Stored so that later updateView calls keep honoring it, while the visibility is applied
		// right away.
		displayLastSync = visible;
		lastSync.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * EventBus calls this on the main thread for each posted CurrentOperation, including the
	 * sticky one delivered at registration.
	 */
	public void onEventMainThread(OrbitConnectionStatus.CurrentOperation currentOperation)
	{
		this.currentOperation = currentOperation;
		updateView();
	}

	private boolean areViewsMissing()
	{
		return getContext() == null || title == null || stateProgress == null || state == null || lastSync == null || (batteryContainer == null && batteryImage == null);
	}
}
