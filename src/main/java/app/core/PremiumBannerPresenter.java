/*
 * Decides whether the premium banner is shown, and reports banner visibility and button taps for
 * tracking. Attaching a view, and each sync update, either hides the banner when free training
 * plans are enabled or builds it off the main thread and shows it on the main scheduler. A failed
 * build hides the banner. A delivered gold purchase verification event also hides it. Tracking
 * calls use the repository's variant name and are skipped when that name is null.
 */
package app.core;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Scheduler;

import javax.inject.Inject;
import io.reactivex.disposables.CompositeDisposable;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;

import javax.inject.Named;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumBannerPresenter extends PremiumBannerContract.BannerPresenter {

    private final static String TAG = PremiumBannerPresenter.class.getSimpleName();

    private PremiumBannerContract.DataSource repository;
    private Scheduler mainScheduler;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public PremiumBannerPresenter(PremiumBannerContract.DataSource repository, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.repository = repository;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void destroy() {
        // Unlike clear(), dispose() leaves the CompositeDisposable disposed: any disposable added
        // after this point is disposed at once, so a later onSyncUpdated cannot deliver a banner.
        compositeDisposable.dispose();
    }

    @Override
    public void onViewAttached(PremiumBannerContract.View view) {
        super.onViewAttached(view);

        // Loading on attach means every newly attached view gets a freshly built banner.
        onSyncUpdated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldPurchaseVerificationDoneEvent event) {
        // Removing the sticky copy stops the same purchase event from being delivered again to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(event);
        view.hideBanner();
    }

    public void openPlanTab(@NonNull Context context,
                            @NonNull NavigationHost navigationHost) {
        navigationHost.openScreen("plan_tab", null);

        // Navigation has already happened, so a null tracking name skips only the tracking call.
        // The repository returns null for a negative slot, for example a counter of -1 gives -1 %
        // 3 = -1.
        String variantTrackingName = repository.getVariantTrackingName();
        if (variantTrackingName != null) {
            TrackingProvider.getTrackingReporter2().trackPlanTab(context, variantTrackingName);
        }
    }

    /**
     * PremiumBannerView calls this when the banner becomes visible on screen, not when it is
     * tapped.
     */
    public void onBannerClicked(@NonNull Context context) {
        String variantTrackingName = repository.getVariantTrackingName();
        if (variantTrackingName != null) {
            TrackingProvider.getTrackingReporter2().trackBannerClick(context, variantTrackingName);
        }
    }

    @Override
    protected void onSyncUpdated() {
        // The ability check runs first, so users with free training plans never trigger a banner
        // build.
        if (repository.isFreeTrainingPlansEnabled()) {
            view.hideBanner();
        } else {
            compositeDisposable.add(repository.getBanner()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(mainScheduler)
                    .subscribe(new PremiumBannerShowAction(view), new PremiumBannerErrorAction(this)));
        }
    }

    /**
     * Any failure to build the banner leaves the row hidden instead of keeping whatever it showed
     * before.
     */
    void handleLoadError(Throwable throwable) throws Exception {
        Logger.error(TAG, throwable.toString());
        view.hideBanner();
    }
}
