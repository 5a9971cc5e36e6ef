package com.dradatro.android.me.modules.progress.sleep;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.me.lite.R;

import app.core.ClusterViewRegistry;
import app.core.CompactClusterParent;
import app.core.WidgetCallback;

/**
 * Implements the matrioska {@link WidgetClusterView} for the sleep module.
 *
 */
public class SleepClusterView extends WidgetClusterView {

	/**
	 * Parcelable creator. It restores instances through the protected Parcel constructor, which
	 * reads only superclass state.
	 */
	public static final Parcelable.Creator<SleepClusterView> CREATOR =
			new Parcelable.Creator<SleepClusterView>() {
				@Override
				public SleepClusterView createFromParcel(Parcel in) {
					return new SleepClusterView(in);
				}

				@Override
				public SleepClusterView[] newArray(int size) {
					return new SleepClusterView[size];
				}
			};

	public SleepClusterView(String id, String title) {
		super(id, title);
	}

	@Override
	public View createView(Context context, ClusterViewRegistry registry, LayoutInflater inflater, ViewGroup parent,
						   WidgetCallback loadCallback) {
		// The inflater, parent and loadCallback go unused because SleepCompactView inflates its
		// own layout. Without a last night the card shows its empty state in place of the night, and
		// "See more" opens today's sleep detail.
		SleepCompactView card = new SleepCompactView(context, registry, this);
		final View night = card.findViewById(R.id.view_compact_sleep_container);
		final View empty = card.findViewById(R.id.view_compact_sleep_empty);
		card.observeHasLastSleepSession().subscribe(hasNight -> {
			night.setVisibility(hasNight ? View.VISIBLE : View.GONE);
			empty.setVisibility(hasNight ? View.GONE : View.VISIBLE);
		});
		return new CompactClusterParent(context, getId(), card);
	}

	protected SleepClusterView(Parcel in) {
		super(in);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		super.writeToParcel(parcel, i);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
