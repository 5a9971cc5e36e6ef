/*
 * Declares a presenter component for TodayFragment, with a Builder that pairs WeekOverviewModule
 * with this component through PresenterComponent. The module holds the fragment via SubModule and
 * builds each week-overview object from the Context passed to its provider methods, returning a
 * new instance on every call.
 */
package com.dradatro.android.me.modules.today.week_overview.dagger;

import android.content.Context;

import com.dradatro.android.me.modules.today.TodayFragment;
import com.dradatro.android.me.modules.today.week_overview.WeekOverviewContract;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import rx.android.schedulers.AndroidSchedulers;
import app.core.ConfettiWeekOverviewPresenter;
import app.core.DayOverviewModel;
import app.core.DayOverviewPresenter;
import app.core.PlanProgressInfoPresenter;
import app.core.PlanTitleProvider;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface WeekOverviewComponent extends Presenter<TodayFragment>
{
	interface Builder extends PresenterComponent<WeekOverviewModule, WeekOverviewComponent>
	{
	}

	class WeekOverviewModule extends SubModule<TodayFragment>
	{
		public WeekOverviewModule(TodayFragment fragment)
		{
			super(fragment);
		}

		public WeekOverviewContract.WeekOverviewModel provideWeekOverviewContract(Context context)
		{
			return new ConfettiWeekOverviewPresenter(context);
		}

		/**
		 * Returns a DayOverviewPresenter, not a model, built on a fresh DayOverviewModel and given
		 * the Android main-thread scheduler.
		 */
		public DayOverviewPresenter provideWeekOverviewModel(Context context)
		{
			return new DayOverviewPresenter(new DayOverviewModel(context), AndroidSchedulers.mainThread());
		}

		public PlanProgressInfoPresenter provideWeekOverviewLoader(Context context)
		{
			return new PlanProgressInfoPresenter(new PlanTitleProvider(context), AndroidSchedulers.mainThread());
		}
	}
}
