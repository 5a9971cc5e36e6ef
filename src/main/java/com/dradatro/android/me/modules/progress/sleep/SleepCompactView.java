/*
 * Shows the latest sleep session as a compact card. The constructor inflates the card layout into
 * this view and binds its children, and createPresenter obtains a presenter wired with
 * SleepComponent.SleepCompactModule. That presenter then fills the card through the setters. Taps
 * on the card and on the hint both call the presenter's showDaysSinceLastSleep, which leads back
 * to openDetail with a day offset. Whether a last session exists is not drawn here; it is pushed
 * into hasLastSleepSessionSubject for whoever observes it.
 */
package com.dradatro.android.me.modules.progress.sleep;

import io.reactivex.subjects.PublishSubject;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;

import io.reactivex.Observable;
import java.util.List;

import app.core.ClusterViewRegistry;
import app.core.DetailActivity;
import app.core.Presenter;
import app.core.SleepPresenter;
import app.core.SubscribingClusterView;

/**
 * Implements the compact view to present the new sleep tracking session to the user.
 *
 */
public class SleepCompactView extends SubscribingClusterView<SleepPresenter, SleepCompactView> implements SleepContract.View {

	@BindView(R.id.view_compact_sleep_container)
	View container;

	@BindView(R.id.view_compact_sleep_type_icon)
	ImageView typeIcon;

	@BindView(R.id.view_compact_sleep_date)
	TextView date;

	@BindView(R.id.view_compact_sleep_duration)
	TextView duration;

	@BindView(R.id.view_compact_sleep_timespan)
	TextView timeSpan;

	@BindView(R.id.view_compact_sleep_efficiency)
	TextView percentDeepSleep;

	/**
	 * A PublishSubject keeps no value, so an observer that subscribes after setHasLastSleepSession
	 * has run misses that value; SleepClusterView subscribes right after constructing the card.
	 */
	protected final PublishSubject<Boolean> hasLastSleepSessionSubject = PublishSubject.create();


	public SleepCompactView(@NonNull Context context, ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
		super(context, clusterViewRegistry, clusterView);
		LayoutInflater.from(context).inflate(R.layout.view_compact_sleep, this);
		// Binding must follow inflation, because the binding looks up required child views inside
		// this view and they exist only once the layout is inflated.
		ButterKnife.bind(this, this);
	}

	@Override
	public Presenter createPresenter() {
		return ((MeApplication) MeApplication.getInstance())
				.getFragmentComponentBuilder(SleepCompactView.class)
				.withModule(new SleepComponent.SleepCompactModule(this))
				.getPresenter();
	}

	@Override
	public Observable<Integer> getHintObservable() {
		// Emits a single string resource id, used as the hint label.
		return Observable.just(R.string.compact_view_cta_see_more);
	}

	@Nullable
	public Observable<String> getSubtitle() {
		return null;
	}

	@Override
	public void onHintClicked() {
		presenter.showDaysSinceLastSleep();
	}

	@OnClick(R.id.view_compact_sleep_container)
	public void onContainerClicked() {
		presenter.showDaysSinceLastSleep();
	}

	@Override
	public void openDetail(int todayOffset) {
		// The scale-up animation starts from the card's full bounds, from its top-left corner to
		// its current width and height.
		ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(this, 0, 0, getWidth(), getHeight());
		Intent intent = new Intent(getContext(), DetailActivity.class);
		intent.putExtra("DetailActivity.quantityType", 5);
		// todayOffset is the day offset the presenter computed, passed unchanged to the detail
		// screen.
		intent.putExtra("DetailActivity.todayOffset", todayOffset);
		getContext().startActivity(intent, opts.toBundle());
	}

	@Override
	public void setDuration(String duration) {
		this.duration.setText(duration);
	}

	@Override
	public void setSleepEfficiency(String text, @ColorInt int color) {
		// Null or empty text hides the label; the color is applied only when the label is shown.
		if (!TextUtils.isEmpty(text)) {
			percentDeepSleep.setText(text);
			percentDeepSleep.setTextColor(color);
			percentDeepSleep.setVisibility(View.VISIBLE);
		} else {
			percentDeepSleep.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTimeSpan(String timeSpan) {
		this.timeSpan.setText(timeSpan);
	}

	@Override
	public void setDate(String date) {
		this.date.setText(date);
	}

	@Override
	public void setTags(List<Tag> tags) {
		int iconColor = ContextCompat.getColor(getContext(), R.color.light_secondary_tint);

		// Loops over every Tag constant rather than over the given list, so each mapped icon is
		// set on every call: shown if the list contains its tag, hidden otherwise. With an empty
		// list all six icons are hidden, and a null list throws at contains. A tag without a case
		// keeps id 0 and is skipped.
		for (Tag tag : Tag.values()) {
			int imageViewRes = 0;

			switch (tag) {
				case ALCOHOL:
					imageViewRes = R.id.view_compact_sleep_tag_alcohol;
					break;

				case ATE_LATE:
					imageViewRes = R.id.view_compact_sleep_tag_ate_late;
					break;

				case CAFFEINE:
					imageViewRes = R.id.view_compact_sleep_tag_caffeine;
					break;

				case STRESSFUL_DAY:
					imageViewRes = R.id.view_compact_sleep_tag_stressfull_day;
					break;

				case NOT_MY_BED:
					imageViewRes = R.id.view_compact_sleep_tag_not_my_bed;
					break;

				case WORKED_OUT:
					imageViewRes = R.id.view_compact_sleep_tag_worked_out;
					break;
			}

			if (imageViewRes != 0) {
				ImageView tagImageView = (ImageView) findViewById(imageViewRes);
				tagImageView.setColorFilter(iconColor);
				tagImageView.setVisibility(tags.contains(tag) ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void setTypeIcon(@DrawableRes int iconRes) {
		typeIcon.setImageResource(iconRes);
	}

	@Override
	public void setHasLastSleepSession(boolean hasLastSleepSession) {
		// Only forwards the flag to the subject; this view changes no visibility itself.
		hasLastSleepSessionSubject.onNext(hasLastSleepSession);
	}

	public Observable<Boolean> observeHasLastSleepSession() {
		return hasLastSleepSessionSubject;
	}

}
