/*
 * Shows a ten-page swipeable tour under a toolbar, with a page indicator, and opens on the page
 * that matches the quantityType extra. TourPagerAdapter builds each page as a MeBaseTourFragment
 * whose tourType is fixed by the page index. When the directly.show.main extra is true, back
 * starts ForegroundSyncService and restarts the task at MainActivity instead of simply finishing.
 */
package com.dradatro.android.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.fragments.tour.MeBaseTourFragment;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.ForegroundSyncService;

import common.AppContext;
import common.BaseActivity;
import common.LoginPager;
import common.PagerIndicatorView;

public class MeFaqTourActivity extends BaseActivity {
    /**
     * Boolean extra; when true, back opens MainActivity in a fresh task instead of returning to
     * the caller.
     */
    public static String EXTRA_DIRECTLY_SHOW_MAIN = "directly.show.main";
    public static String EXTRA_QUANTITY_TYPE = "quantityType";
    /**
     * Colour resources resolved one by one in onCreate and passed to the indicator in index order.
     */
    static final int[] tourColors = new int[]{R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue};
    @InjectView(R.id.indicator_faq_tour)
    PagerIndicatorView indicator;
    @InjectView(R.id.pager_faq_tour)
    LoginPager pager;
    private FragmentPagerAdapter pagerAdapter;
    private boolean showMainOnBack = false;
    @InjectView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Maps each page index to a tourType; for example, index 3 gets type 9. The default branch
     * repeats index 0's type 3, but getCount limits the pager to indexes 0 through 9.
     */
    final class TourPagerAdapter extends FragmentPagerAdapter {
        public TourPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int index) {
            MeBaseTourFragment meBaseTourFragment;
            switch (index) {
                case 0:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 3;
                    return meBaseTourFragment;
                case 1:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 0;
                    return meBaseTourFragment;
                case 2:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 4;
                    return meBaseTourFragment;
                case 3:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 9;
                    return meBaseTourFragment;
                case 4:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 6;
                    return meBaseTourFragment;
                case 5:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 1;
                    return meBaseTourFragment;
                case 6:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 2;
                    return meBaseTourFragment;
                case 7:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 5;
                    return meBaseTourFragment;
                case 8:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 7;
                    return meBaseTourFragment;
                case 9:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 8;
                    return meBaseTourFragment;
                default:
                    meBaseTourFragment = new MeBaseTourFragment();
                    meBaseTourFragment.tourType = 3;
                    return meBaseTourFragment;
            }
        }

        @Override
        public final int getCount() {
            return 10;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_faq_tour);
        ButterKnife.inject(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        int selectedIndex = 0;
        // Missing extras, or a missing key, both read as quantity type 0, which opens the first
        // page.
        int quantityType = extras != null ? extras.getInt(EXTRA_QUANTITY_TYPE) : 0;
        this.pagerAdapter = new TourPagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        this.indicator.setViewPager(this.pager);
        this.showMainOnBack = getIntent().getBooleanExtra(EXTRA_DIRECTLY_SHOW_MAIN, false);
        LoginPager loginPager = this.pager;
        // Map the quantity type to the matching tour page
        int i = 0;
        // quantityType 5 opens page 8, whose fragment has tourType 7. Type 1 opens page 2
        // (tourType 4), type 3 opens page 1 (tourType 0), and 2 or any other value stays on page
        // 0.
        switch (quantityType) {
            case 1:
                i = 2;
                break;
            case 2:
                break;
            case 3:
                i = 1;
                break;
            case 5:
                i = 8;
                break;
            default:
                break;
        }
        // Runs after the adapter is set so the page exists; true asks for a smooth scroll to it.
        loginPager.setCurrentItem(i, true);
        // selectedIndex starts at 0 and is reused as the loop counter, turning each resource id
        // into a colour value.
        int[] iArr = new int[tourColors.length];
        while (selectedIndex < iArr.length) {
            iArr[selectedIndex] = ContextCompat.getColor(this, tourColors[selectedIndex]);
            selectedIndex++;
        }
        this.indicator.setColors(iArr);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported on every start, including a return from the background.
        AppContext.getInstance().appConfig.getTrackingReporter().reportScreenView(this, "settings_faq");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.showMainOnBack) {
            ForegroundSyncService.start((Context) this);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing task, this activity included, so back
            // from MainActivity does not return to the tour.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        super.onBackPressed();
    }
}
