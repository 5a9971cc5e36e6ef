/*
 * Success consumer for the banner Single that passes the built ContentItem to the view, which
 * shows the status row with that data. It keeps the view that was current when the subscription
 * was made.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;

class PremiumBannerShowAction implements Consumer<ContentItem> {
    private final PremiumBannerContract.View view;

    public PremiumBannerShowAction(PremiumBannerContract.View view) {
        this.view = view;
    }

    @Override
    public void accept(ContentItem contentItem) {
        view.showBanner(contentItem);
    }
}
