/*
 * Drives PremiumBannerRepository through the variantCounter of ServiceHolder's shared service,
 * setting it before each read, and checks the tracking name and banner texts for counter values 7,
 * 2 and 0. getBanner returns a reactive source, so blockingGet waits for the built banner before
 * the texts are compared. Preference2 is initialised before the repository is created.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The premium banner of the progress cards shows one of three variants, picked by the variant counter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PremiumBannerRepositoryTest {

    @Test
    public void buildsTheVariantOfTheCounter() {
        Context context = RuntimeEnvironment.getApplication();
        Preference2.init(context);
        PremiumBannerRepository repository = new PremiumBannerRepository(context);

        // Counter 7 selects the get_active variant: icon set, and headline, description and
        // call-to-action strings filling subtitle, detail and footer.
        ServiceHolder.getService().variantCounter.set(7);
        assertEquals("get_active", repository.getVariantTrackingName());
        ContentItem banner = repository.getBanner().blockingGet();
        assertNotNull(banner.getIcon());
        assertEquals(context.getString(R.string.promo_view_get_active_headline), banner.getSubtitle());
        assertEquals(context.getString(R.string.promo_view_get_active_description), banner.getDetail());
        assertEquals(context.getString(R.string.promo_view_get_active_cta), banner.getFooter());

        ServiceHolder.getService().variantCounter.set(2);
        assertEquals("lose_weight", repository.getVariantTrackingName());
        banner = repository.getBanner().blockingGet();
        assertEquals(context.getString(R.string.promo_view_weight_loss2_headline), banner.getSubtitle());
        // The lose_weight variant has no detail text at all: the field is null, not an empty
        // string.
        assertNull(banner.getDetail());

        ServiceHolder.getService().variantCounter.set(0);
        assertEquals("personalized_plan", repository.getVariantTrackingName());
        // Counter 0 gives the personalized_plan variant, whose footer is the weight_loss
        // call-to-action string.
        assertEquals(context.getString(R.string.promo_view_weight_loss_cta), repository.getBanner().blockingGet().getFooter());
    }
}
