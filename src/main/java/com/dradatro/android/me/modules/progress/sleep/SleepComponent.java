/*
 * Wires the sleep card's presenter: the Builder takes a SleepCompactModule holding the
 * SleepCompactView, which SleepCompactView.createPresenter passes in.
 */
package com.dradatro.android.me.modules.progress.sleep;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.Presenter;
import app.core.PresenterComponent;
import app.core.SleepDataSource;

public interface SleepComponent extends Presenter<SleepCompactView> {


	interface Builder extends PresenterComponent<SleepCompactModule, SleepComponent> {

	}

	class SleepCompactModule extends SubModule<SleepCompactView> {

		public SleepCompactModule(SleepCompactView view) {
			super(view);
		}

		/**
		 * Each call makes a new SleepDataSource from the given context.
		 */
		public SleepContract.DataSource provideDataSource(Context context) {
			return new SleepDataSource(context);
		}
	}
}
