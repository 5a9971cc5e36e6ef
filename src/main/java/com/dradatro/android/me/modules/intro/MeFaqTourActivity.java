/*
 * Hosts a ten-page FAQ tour in a swipeable pager with a colored indicator, under a toolbar with an
 * up button. The intent's quantity type chooses the first page through mapPageToTourIndex. The
 * adapter then maps each pager position to a tour fragment position. Back and up both go through
 * onBackPressed. It either returns normally or, when the directly-show-main extra is set, starts a
 * foreground sync and restarts the Navigator in a cleared task. The screen is reported to tracking
 * each time the activity starts.
 */
package com.dradatro.android.me.modules.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.intro.tour.MeBaseTourFragment;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

import app.core.HomeAsUpActivity;
import app.core.Navigator;
import app.core.TourIndicator;
import app.core.TourViewPager;
import app.core.TrackingReporterProvider;

/**
 * The activity for the FAQ. Basically just a wrapper for fragment(s).
 * <p/>
 * Has toolbar, handles tracking calls and back behavior.
 */
public class MeFaqTourActivity extends HomeAsUpActivity
{

    /**
     * Keys callers put on the launching intent: a boolean for the back behavior and an int page
     * selector.
     */
    public static String EXTRA_DIRECTLY_SHOW_MAIN = "directly.show.main";
    public static String EXTRA_QUANTITY_TYPE = "quantityType";

    @BindView(com.pushwoosh.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager_faq_tour)
    TourViewPager pager;
    @BindView(R.id.indicator_faq_tour)
    TourIndicator indicator;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Read once in onCreate from EXTRA_DIRECTLY_SHOW_MAIN.
     */
    private boolean showMainOnBack = false;

    /**
     * Color resources for the indicator, resolved to color ints in onCreate before being passed
     * on.
     */
    static final int[] tourColors = {
            R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color
            .blue,
            R.color.blue, R.color.blue, R.color.blue, R.color.blue
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_faq_tour);
        // Must follow setContentView so the bound views already exist.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();

        // Missing extras, or a missing key, give 0, which maps to pager position 0.
        int quantityType =
                (extras != null) ? extras.getInt(EXTRA_QUANTITY_TYPE) : 0;

        pagerAdapter = new TourPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        showMainOnBack = getIntent().getBooleanExtra(EXTRA_DIRECTLY_SHOW_MAIN, false);

        // Runs after setAdapter so the position exists. Example: quantity type 5 opens pager
        // position 8, which the adapter shows as tour position 7.
        pager.setCurrentItem(mapPageToTourIndex(quantityType), true);

        // The indicator takes color values rather than resource ids, so each id is resolved here.
        int[] colors = new int[tourColors.length];

        for (int i = 0; i < colors.length; i++)
            colors[i] = ContextCompat.getColor(this, tourColors[i]);

        indicator.setColors(colors);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        TrackingReporterProvider.getTrackingReporter().trackScreen(this, "settings_faq");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up is routed through onBackPressed so the toolbar arrow and the back key share
                // the show-main behavior.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (showMainOnBack)
        {
            ForegroundSyncService.start(this);

            Intent intent = new Intent(getApplicationContext(), Navigator.class);
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the Navigator
            // becomes the task root and back cannot return to the tour.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    // maps the quantity type passed in the intent to the page shown first
    private int mapPageToTourIndex(int page)
    {
        // Unlisted values, including 0 and 4, fall back to the first page.
        switch (page)
        {
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            case 5:
                return 8;
            default:
                return 0;
        }
    }


    class TourPagerAdapter extends FragmentPagerAdapter
    {

        public TourPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            MeBaseTourFragment fragment;

            // Pager positions 0 to 9 map to a fixed reordering of tour positions 0 to 9: for
            // example, position 0 shows tour 3 and position 3 shows tour 9. Any other position
            // repeats tour 3.
            switch (position)
            {
                case 0:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(3);
                    break;
                case 1:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(0);
                    break;
                case 2:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(4);
                    break;
                case 3:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(9);
                    break;
                case 4:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(6);
                    break;
                case 5:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(1);
                    break;
                case 6:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(2);
                    break;
                case 7:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(5);
                    break;
                case 8:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(7);
                    break;
                case 9:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(8);
                    break;
                default:
                    fragment = new MeBaseTourFragment();
                    fragment.setTourPosition(3);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            // Must match the cases in getItem; positions 0 to 9 each have their own fragment.
            return 10;
        }

    }

}
