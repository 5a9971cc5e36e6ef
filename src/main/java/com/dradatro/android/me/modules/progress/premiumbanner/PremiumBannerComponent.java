/*
 * Wires the premium banner presenter: the Builder takes a PremiumBannerCompactModule that holds
 * the view, and that module supplies the banner data source.
 */
package com.dradatro.android.me.modules.progress.premiumbanner;

import android.content.Context;

import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.Presenter;
import app.core.PresenterComponent;
import app.core.PremiumBannerRepository;
import app.core.PremiumBannerView;

public interface PremiumBannerComponent extends Presenter<PremiumBannerView> {

    interface Builder extends PresenterComponent<PremiumBannerCompactModule, PremiumBannerComponent> {
    }

    class PremiumBannerCompactModule extends SubModule<PremiumBannerView> {

        public PremiumBannerCompactModule(PremiumBannerView view) {
            super(view);
        }

        /**
         * Each call builds a new PremiumBannerRepository from the given context to serve as the
         * contract's DataSource.
         */
        public PremiumBannerContract.DataSource provideBannerProvider(final Context context) {
            return new PremiumBannerRepository(context);
        }
    }
}
