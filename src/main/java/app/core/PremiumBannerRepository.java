/*
 * Builds one of three premium banner variants and reports each variant's tracking name. The
 * variant slot is a counter from the service taken modulo 3. The image, headline, description,
 * call-to-action and tracking name each switch on that slot, so one slot value selects the whole
 * variant. getBanner wraps createBanner in a Single so that resource loading happens only when the
 * Single is subscribed. Whether free training plans are available comes from the user's abilities.
 */
package app.core;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.modules.progress.premiumbanner.PremiumBannerContract;
import io.reactivex.Single;

public class PremiumBannerRepository implements PremiumBannerContract.DataSource {

    private Context context;

    public PremiumBannerRepository(@NonNull Context applicationContext) {
        super();
        this.context = applicationContext;
    }

    @Override
    public Single<ContentItem> getBanner() {
        // fromCallable defers createBanner until subscription; the presenter subscribes on the
        // computation scheduler.
        return Single.fromCallable(new PremiumBannerCallable(this));
    }

    final ContentItem createBanner() throws Exception {
        // The slot is read once, so all resources in one banner come from the same variant even if
        // the counter changes during the build.
        int slot = getVariantSlot();

        int descriptionRes = getDescriptionRes(slot);
        ContentItem.Builder builder = new ContentItem.Builder()
                .setIcon(ContextCompat.getDrawable(context, getBannerImageRes(slot)))
                .setSubtitle(context.getString(getHeadlineRes(slot)))
                .setFooter(context.getString(getCtaRes(slot)))
                .setType(1);
        // -1 is the sentinel for no description. For example, a counter of 5 gives slot 2, whose
        // description is -1, so the banner has no detail line.
        if (descriptionRes != -1) {
            builder.setDetail(context.getString(descriptionRes));
        }
        return builder.build();
    }

    @Override
    public boolean isFreeTrainingPlansEnabled() {
        return UserAbilities.getInstance().hasAbility("freeTrainingPlans");
    }

    @Override
    public String getVariantTrackingName() {
        // Reads the counter again on each call, so the name matches the slot at call time. Any
        // slot outside 0 to 2 yields null.
        switch (getVariantSlot()) {
            case 0:
                return "personalized_plan";
            case 1:
                return "get_active";
            case 2:
                return "lose_weight";
            default:
                return null;
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public int getVariantIndex() {
        return ServiceHolder.getService().variantCounter.get().intValue();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public int getVariantSlot() {
        // Java's % keeps the dividend's sign: 7 % 3 = 1, but -4 % 3 = -1, which falls into the
        // default branches (slot 0 resources, null tracking name).
        return getVariantIndex() % 3;
    }

    @DrawableRes
    private int getBannerImageRes(int slot) {
        switch (slot) {
            case 0:
                return com.dradatro.android.me.lite.R.drawable.premium_banner_weight_loss;
            case 1:
                return com.dradatro.android.me.lite.R.drawable.premium_banner_get_active;
            case 2:
                return com.dradatro.android.me.lite.R.drawable.premium_banner_weight_loss2;
            // The default branches reuse the slot 0 resources, so a negative slot still produces a
            // complete banner.
            default:
                return com.dradatro.android.me.lite.R.drawable.premium_banner_weight_loss;
        }
    }

    @StringRes
    private int getHeadlineRes(int slot) {
        switch (slot) {
            case 0:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss_headline;
            case 1:
                return com.dradatro.android.me.lite.R.string.promo_view_get_active_headline;
            case 2:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss2_headline;
            default:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss_headline;
        }
    }

    @StringRes
    private int getDescriptionRes(int slot) {
        switch (slot) {
            case 0:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss_description;
            case 1:
                return com.dradatro.android.me.lite.R.string.promo_view_get_active_description;
            case 2:
                // Slot 2 has no description text; createBanner skips setDetail when it sees this
                // -1.
                return -1;
            default:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss_description;
        }
    }

    @StringRes
    private int getCtaRes(int slot) {
        switch (slot) {
            case 0:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss_cta;
            case 1:
                return com.dradatro.android.me.lite.R.string.promo_view_get_active_cta;
            case 2:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss2_cta;
            default:
                return com.dradatro.android.me.lite.R.string.promo_view_weight_loss_cta;
        }
    }
}
