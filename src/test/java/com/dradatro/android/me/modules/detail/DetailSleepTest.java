/*
 * Opens DetailActivity for quantity type 5 at today's offset, backed by the app's own content
 * provider. It then polls until the sleep empty-state button shows up, and the test fails if the
 * button never appears.
 */
package com.dradatro.android.me.modules.detail;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.DetailActivity;

/** Sleep detail: opened from the sleep card with no night stored and no wearable, today shows an empty state. */
@RunWith(RobolectricTestRunner.class)
public class DetailSleepTest {

    @Test
    public void aDayWithoutSleepShowsTheEmptyState() throws Exception {
        // Registers the provider under the app's default authority, so the activity's queries go
        // to a real instance of it.
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(RuntimeEnvironment.getApplication()));
        // as SleepCompactView opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("DetailActivity.quantityType", 5).putExtra("DetailActivity.todayOffset", 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waits at most 50 rounds of 100 ms, about five seconds. Each round idles the main looper
        // so that posted results can build the fragment, and the loop stops as soon as the button
        // exists.
        for (int i = 0; i < 50 && detail.findViewById(R.id.fragment_detail_sleep_empty_states_cta_button) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Still null after every retry means the empty state never showed, and the test fails
        // here.
        assertNotNull(detail.findViewById(R.id.fragment_detail_sleep_empty_states_cta_button));
    }
}
