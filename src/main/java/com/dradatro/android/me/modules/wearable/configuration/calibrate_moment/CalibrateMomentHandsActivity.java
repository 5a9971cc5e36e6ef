/*
 * Guides the user through three pager pages of wearable hand calibration, then puts the wearable
 * back into a saved mode when the screen is destroyed. The first time page 1 is reached, the
 * configuration is requested and its mode is kept as the restore value; calibration then starts.
 * Starting calibration sends mode 3 at once and, after a delay that depends on the time of day,
 * enables the buttons of the page-1 fragment. The bottom button steps through pages 0, 1 and 2 and
 * then closes the screen. The page listener, the request callbacks and onDestroy share
 * configRequested, calibrationStarted and mode, so the request runs once and the restore is sent
 * only after calibration has begun.
 */
package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.btle.wearable.data.SetModeData;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.core.HomeAsUpActivity;
import app.core.ConfigurationDecoder;
import app.core.Payload;
import app.core.SetModeMessage;
import app.core.WearableConnectionFacade;

public class CalibrateMomentHandsActivity extends HomeAsUpActivity
{
    @BindView(R.id.activity_calibrate_moment_hands_view_pager) ViewPager pager;
    @BindView(R.id.activity_calibrate_moment_hands_toolbar) View toolbar;
    @BindView(R.id.activity_calibrate_moment_hands_button_on_the_bottom) Button bottomButton;
    @BindView(R.id.activity_calibrate_moment_hands_pre_info) TextView preInfoTextView;

    /**
     * Mode sent back in onDestroy. It stays 0 when the configuration request fails or reports 3.
     */
    private int mode = 0;
    /**
     * Set before the request goes out, so swiping away from page 1 and back does not request
     * again.
     */
    private boolean configRequested = false;
    /**
     * Set by startCalibration and read by onDestroy to decide whether the restore message is sent.
     */
    private boolean calibrationStarted = false;
    private Unbinder unbinder;
    private HandsPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate_moment_hands);
        // Binding must come before any use of pager, toolbar, bottomButton or preInfoTextView. The
        // Unbinder is kept so onDestroy can clear those fields.
        unbinder = ButterKnife.bind(this);
        // Kept in a field because startCalibration later asks this adapter for the page-1
        // fragment.
        pagerAdapter = new HandsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        setupToolbar();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                if (i == 0)
                {
                    bottomButton.setText(getResources().getString(R.string.start_calibration_button));
                } else if (i == 1)
                {
                    if (!configRequested)
                    {
                        configRequested = true;

                        // Both outcomes end in startCalibration: success may first replace mode,
                        // and an error leaves mode as it was.
                        WearableConnectionFacade.requestData(CalibrateMomentHandsActivity.this, new ConfigurationDecoder(), ConfigurationData.class, new WearableConnectionFacade.GetCallback()
                        {
                            @Override
                            public void onGet(Payload receivedMessage)
                            {
                                ConfigurationData configurationData = (ConfigurationData) receivedMessage;

                                handleConfiguration(configurationData);
                            }

                            public void handleConfiguration(ConfigurationData configurationData)
                            {
                                // A reported mode of 3 is never stored, so it cannot become the
                                // restore value. Calibration is started in either case.
                                if (configurationData.getMode() != 3)
                                {
                                    mode = configurationData.getMode();
                                }

                                startCalibration();
                            }

                            @Override
                            public void onError()
                            {

                                startCalibration();
                            }
                        });

                    }
                    bottomButton.setText(getResources().getString(R.string.time_hand_calibration_button_next));

                } else if (i == 2)
                {
                    bottomButton.setText(getResources().getString(R.string.progress_hand_calibration_button_finish));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    @Override
    public void onDestroy()
    {
        // unbind nulls the bound view fields, and the delayed runnable in startCalibration checks
        // for that null to skip its work.
        if (unbinder != null)
        {
            unbinder.unbind();
        }

        configRequested = false;

        // This is sent only when calibration switched the wearable to mode 3.
        if (calibrationStarted)
        {
            // Sends the mode saved from the configuration, or the default 0 when none was saved.
            SetModeData setModeData = new SetModeData(mode);
            WearableConnectionFacade.fetch(this, new SetModeMessage(setModeData));
        }
        super.onDestroy();
    }

    @OnClick(R.id.activity_calibrate_moment_hands_button_close)
    public void closeActivity()
    {
        finish();
    }

    @OnClick(R.id.activity_calibrate_moment_hands_button_on_the_bottom)
    public void onBottomButtonPressed()
    {
        // Page 0 moves to page 1, page 1 to page 2, and any later page closes the screen. Each
        // page change then runs onPageSelected, which sets the new label.
        if (pager.getCurrentItem() == 0)
        {
            pager.setCurrentItem(1);
        }
        else if (pager.getCurrentItem() == 1)
        {
            pager.setCurrentItem(2);
        }
        else
        {
            finish();
        }
    }

    /**
     * Shows the pre-info text and hides the bottom button for the delay. When the delay ends, the
     * page-1 buttons are enabled and the two views swap back. Mode 3 is sent right away, while the
     * delay is still running.
     */
    private void startCalibration()
    {
        calibrationStarted = true;

        preInfoTextView.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // After onDestroy has unbound the views this field is null, so the runnable stops
                // instead of touching a destroyed screen.
                if (preInfoTextView == null)
                {
                    return;
                }

                CalibrateMomentTimeHandsFragment timeHandsFragment = pagerAdapter.getTimeHandsFragment();
                // Undoes the disabling done in the fragment's onViewCreated.
                timeHandsFragment.setButtonsEnabled(true);

                preInfoTextView.setVisibility(View.GONE);
                bottomButton.setVisibility(View.VISIBLE);
            }
        }, getHandsDelayMillis());


            // calibrationStarted is already true by this point, so leaving the screen from now on
            // sends the restore mode.
            SetModeData setModeData = new SetModeData(3);
            WearableConnectionFacade.fetch(this, new SetModeMessage(setModeData));

    }

    private void setupToolbar()
    {
        if (Build.VERSION.SDK_INT >= 21)
        {
            // Make the content appear beneath the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The cast holds only while the toolbar sits in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        // Pushes the toolbar below the status bar, which the flags above let the content draw
        // under.
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);
    }

    private int getStatusBarHeight()
    {
        int result = 0;
        // Looks up the platform dimension by name. getIdentifier returns 0 when no such dimension
        // exists, and the height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    // Delay scaled from the seconds left until the next 12 o'clock position.
    private long getHandsDelayMillis()
    {
        long msTimeNow = 0;
        long msTwelve = 0;

        Date dNow = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(dNow);
        // Folds afternoon times into the morning so the target is always 12:00 on the same date.
        // For example, 15:30 becomes 03:30.
        if (c.get(Calendar.HOUR_OF_DAY) >= 12)
        {
            c.add(Calendar.HOUR_OF_DAY, -12);
        }
        msTimeNow = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        msTwelve = c.getTimeInMillis();

        // Seconds from the folded time to 12:00. The range is 0 to 43200, and 43200 is reached at
        // midnight or noon.
        long sTimeNow = TimeUnit.MILLISECONDS.toSeconds(msTwelve - msTimeNow);

        // Scaled and truncated to whole seconds. At 03:30 the gap is 30600 s, which scales to
        // 44.064, so the delay is 44000 ms. Midnight or noon gives 62000 ms, and fewer than about
        // 695 s before 12 gives 0.
        double stp = 0.00144 * sTimeNow;

        sTimeNow = (long) stp;

        return TimeUnit.SECONDS.toMillis(sTimeNow);
    }

    /**
     * Creates one fragment per page when the adapter is built, and getItem hands back those same
     * instances. getTimeHandsFragment returns the instance that getItem gives for page 1.
     */
    public static class HandsPagerAdapter extends FragmentPagerAdapter
    {

        private CalibrateMomentHandsFragment handsFragment = CalibrateMomentHandsFragment.newInstance();
        private CalibrateMomentTimeHandsFragment timeHandsFragment = CalibrateMomentTimeHandsFragment.newInstance();
        private CalibrateMomentProgressHandsFragment progressHandsFragment = CalibrateMomentProgressHandsFragment.newInstance();

        public HandsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            // Positions outside 0 to 2 fall back to the page-0 fragment.
            switch (i)
            {
                case 0:
                    return handsFragment;
                case 1:
                    return timeHandsFragment;
                case 2:
                    return progressHandsFragment;
                default:
                    return handsFragment;
            }
        }

        @Override
        public int getCount()
        {
            // Must match the page indices handled in onPageSelected and onBottomButtonPressed.
            return 3;
        }

        public CalibrateMomentTimeHandsFragment getTimeHandsFragment()
        {
            return timeHandsFragment;
        }
    }
}
