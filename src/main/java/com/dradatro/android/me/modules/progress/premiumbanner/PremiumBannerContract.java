/*
 * Declares the premium banner terms: what the view can do, where the banner content comes from,
 * and a presenter base class tied to this View interface.
 */
package com.dradatro.android.me.modules.progress.premiumbanner;

import app.core.ContentItem;
import app.core.Marker;
import app.core.SyncStatusPresenter;
import io.reactivex.Single;

public interface PremiumBannerContract {

    interface View extends Marker {

        void showBanner(ContentItem contentItem);

        void hideBanner();
    }

    interface DataSource {

        Single<ContentItem> getBanner();

        boolean isFreeTrainingPlansEnabled();

        String getVariantTrackingName();
    }

    abstract class BannerPresenter extends SyncStatusPresenter<View> {

        public BannerPresenter() {
            super(View.class);
        }
    }
}
