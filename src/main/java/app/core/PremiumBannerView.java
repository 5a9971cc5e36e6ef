/*
 * Card view for the premium banner. It inflates a single status-row layout, gets its presenter
 * from the application's component builder, and shows or hides the row as the presenter tells it.
 * When the card becomes visible on screen, it reports this through the presenter's tracking call.
 * A button tap opens the plan tab only when the hosting context can navigate. The card shows no
 * hint.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerComponent;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;
import io.reactivex.Observable;

public class PremiumBannerView extends
        SubscribingClusterView<PremiumBannerPresenter, PremiumBannerView> implements
        PremiumBannerContract.View, StatusRow.OnButtonClickListener {

    private final StatusRowOnlyBindingBase binding;

    public PremiumBannerView(@NonNull Context context,
            ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
        super(context, clusterViewRegistry, clusterView);

        // attachToRoot is true, so the inflated layout becomes a child of this view; the cast
        // depends on the layout producing that binding class.
        this.binding = (StatusRowOnlyBindingBase) DataBindingUtil
                .inflate(LayoutInflater.from(context),
                        com.dradatro.android.me.lite.R.layout.view_compact_premium_banner,
                        this, true);

        // The card listens to its own status-row button, so taps arrive in onButtonClick.
        binding.statusRow.setOnButtonClickListener(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            Context context = getContext();
            // The presenter can still be null when visibility first changes, so tracking waits
            // until both presenter and context exist.
            if (presenter != null && context != null) {
                Rect rect = new Rect();
                getHitRect(rect);
                // getLocalVisibleRect returns false when none of the view is on screen, so
                // tracking fires only when some part of the banner is actually visible.
                if (getLocalVisibleRect(rect)) {
                    presenter.onBannerClicked(context);
                }
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        // The module receives this view, so the component can build a presenter wired to this
        // card.
        return ((MeApplication) MeApplication.getInstance())
                .getFragmentComponentBuilder(PremiumBannerView.class)
                .withModule(new PremiumBannerComponent.PremiumBannerCompactModule(this))
                .getPresenter();
    }

    @Nullable
    @Override
    public Observable<Integer> getHintObservable() {
        // This card shows no hint, so it returns null.
        return null;
    }

    @Override
    public void onHintClicked() {
        // No hint is shown, so there is no hint click to act on.
    }

    @Override
    public void showBanner(@NonNull final ContentItem contentItem) {
        // Visibility is set before data, so a row hidden earlier by hideBanner reappears with the
        // new content.
        binding.statusRow.setVisibility(View.VISIBLE);
        binding.statusRow.setViewData(contentItem);
    }

    @Override
    public void hideBanner() {
        // GONE removes the row from layout, so a hidden banner takes no space in the card.
        binding.statusRow.setVisibility(View.GONE);
    }

    @Override
    public void onButtonClick() {
        Context context = getContext();
        // Navigation needs a context that implements NavigationHost; with any other context the
        // tap does nothing.
        if (!(context instanceof NavigationHost)) {
            return;
        }

        NavigationHost navigationHost = (NavigationHost) context;
        presenter.openPlanTab(context, navigationHost);
    }

    public void onButtonLongClick() {
        // Intentionally left empty
    }
}
