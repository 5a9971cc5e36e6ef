/*
 * Starts MeFaqTourActivity with a plain intent. It reads the section title of the page the
 * ViewPager shows, first on the opening page and then after jumping to page 1. The section helper
 * finds the visible page by comparing each child's left edge with the pager's horizontal scroll.
 */
package com.dradatro.android.me.modules.intro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** FAQ tour: opened from the settings, it starts on the calories page; a swipe shows the next topic. */
@RunWith(RobolectricTestRunner.class)
public class MeFaqTourActivityTest {

    @Test
    public void showsTheTourPagesInTheirOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeFaqTourActivity.class);
        MeFaqTourActivity tour = Robolectric.buildActivity(MeFaqTourActivity.class, intent).setup().get();
        // Idling lets the pager create its page views before they are searched.
        ShadowLooper.idleMainLooper();
        assertEquals(tour.getString(R.string.me_faq_tour_calories_calculation_section), section(tour));

        ((ViewPager) tour.findViewById(R.id.pager_faq_tour)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(tour.getString(R.string.me_faq_tour_active_minutes_section), section(tour));
    }

    private static String section(MeFaqTourActivity tour) {
        ViewPager pager = tour.findViewById(R.id.pager_faq_tour);
        // The pager can hold neighbouring pages as children too, so the shown one is found by
        // position rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            // the page the pager shows sits at its scroll position
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.fragment_me_tour_section)).getText().toString();
            }
        }
        // Returns null when no child lines up with the scroll, so the assertEquals then fails.
        return null;
    }
}
