/*
 * Stands in for a PremiumBannerContract.View. Each view call is wrapped in an action object that
 * holds its argument and is passed to addAction; the action's apply later repeats the same call on
 * a real view. getTypedView returns the proxy itself, so getView hands back this object and not an
 * underlying view.
 */
package com.dradatro.android.me.modules.progress.premiumbanner;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.ContentItem;

/**
 * generated ViewProxy from {@link PremiumBannerContract.View}
 */
public class PremiumBannerContract$ViewViewProxy extends ViewProxy implements PremiumBannerContract.View {

    @Override
    public Object getView() {
        return getTypedView();
    }

    /**
     * @return the typed {@link PremiumBannerContract.View} view
     */
    public PremiumBannerContract.View getTypedView() {
        return this;
    }

    @Override
    public void showBanner(final ContentItem contentItem) {
        // The item is captured in the action when showBanner runs, so the banner shown on apply is
        // the one passed at this moment.
        addAction(new ShowBannerAction(contentItem));
    }

    @Override
    public void hideBanner() {
        addAction(new HideBannerAction());
    }

    /**
     * generated action for {@link PremiumBannerContract.View#showBanner(ContentItem)}
     */
    static class ShowBannerAction implements ViewProxy.Action<PremiumBannerContract.View> {

        private final ContentItem item;

        private ShowBannerAction(ContentItem contentItem) {
            item = contentItem;
        }

        @Override
        public void apply(PremiumBannerContract.View $view) {
            $view.showBanner(item);
        }

        /**
         * Both action types report id 0 and return false from isSticky.
         */
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * generated action for {@link PremiumBannerContract.View#hideBanner()}
     */
    static class HideBannerAction implements ViewProxy.Action<PremiumBannerContract.View> {

        /**
         * Carries no data; applying it only calls hideBanner.
         */
        private HideBannerAction() {

        }

        @Override
        public void apply(PremiumBannerContract.View $view) {
            $view.hideBanner();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
