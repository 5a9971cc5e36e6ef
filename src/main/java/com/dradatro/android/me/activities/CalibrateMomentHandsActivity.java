/*
 * Three-page calibration wizard for device hands, shown in a ViewPager. The bottom button's text
 * follows the selected page, and pressing it moves to the next page or finishes on the last one.
 * The first time page 1 is selected, the current configuration is requested through ConfigSync.
 * The device mode is remembered unless it is 3. A pre-info text is shown and the button hidden
 * until a time-based delay ends, and mode 3 is sent. onDestroy sends the remembered mode back only
 * if that page was ever opened, using the shared fields isPreInfoPause and currentMode.
 */
package com.dradatro.android.me.activities;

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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.btle.wearable.data.SetModeData;
import com.dradatro.android.me.fragments.CalibrateMomentHandsFragment;
import com.dradatro.android.me.fragments.CalibrateMomentProgressHandsFragment;
import com.dradatro.android.me.fragments.CalibrateMomentTimeHandsFragment;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import core.BaseActivity;
import core.ConfigSync;
import core.ConfigurationGetRequest;
import core.DataObject;
import core.SetModeRequest;

public class CalibrateMomentHandsActivity extends BaseActivity {
    /**
     * Builds all three fragments once in its constructor and hands back the same instances each
     * time. timeHandsFragment is package-visible so the activity's delayed runnable can enable its
     * buttons.
     */
    public static final class CalibrationPagerAdapter extends FragmentPagerAdapter {
        private CalibrateMomentHandsFragment handsFragment;
        private CalibrateMomentProgressHandsFragment progressHandsFragment;
        CalibrateMomentTimeHandsFragment timeHandsFragment;

        public CalibrationPagerAdapter(FragmentManager fm) {
            super(fm);
            this.handsFragment = CalibrateMomentHandsFragment.newInstance();
            this.timeHandsFragment = CalibrateMomentTimeHandsFragment.newInstance();
            this.progressHandsFragment = CalibrateMomentProgressHandsFragment.newInstance();
        }

        @Override  // android.support.v4.app.FragmentPagerAdapter
        public final Fragment getItem(int position) {
            switch(position) {
                case 0: {
                    return this.handsFragment;
                }
                case 1: {
                    return this.timeHandsFragment;
                }
                case 2: {
                    return this.progressHandsFragment;
                }
            }

            // Any position outside 0–2 falls back to the first fragment.
            return this.handsFragment;
        }

        @Override  // android.support.v4.view.PagerAdapter
        public final int getCount() {
            // Matches the three cases in getItem.
            return 3;
        }
    }

    @InjectView(value=2131886273) Button bottomButton;
    /**
     * Mode read from the device, to be restored in onDestroy. It stays 0 if the read fails or the
     * device reports 3.
     */
    private int currentMode;
    /**
     * Set on the first visit to page 1. It keeps the configuration read to one, and it gates the
     * mode restore in onDestroy.
     */
    private boolean isPreInfoPause;
    CalibrationPagerAdapter pagerAdapter;
    @InjectView(value=2131886270) ViewPager pager;
    @InjectView(value=2131886274) TextView preInfoTextView;
    @InjectView(value=2131886271) View toolbar;

    public CalibrateMomentHandsActivity() {
        super();
        this.currentMode = 0;
        this.isPreInfoPause = false;
    }

    @OnClick(value={2131886272}) public void closeActivity() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RelativeLayout.LayoutParams toolbarLayoutParams;
        int statusBarResourceId;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_calibrate_moment_hands);
        // Must run before the pager is used, because pager, toolbar and the other fields are null
        // until injection.
        ButterKnife.inject(this);
        this.pagerAdapter = new CalibrationPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        if(Build.VERSION.SDK_INT >= 21) {
            this.getWindow().getDecorView().setSystemUiVisibility(1280);
        }

        if(Build.VERSION.SDK_INT >= 19) {
            // The cast assumes the toolbar sits in a RelativeLayout; any other parent makes it
            // throw ClassCastException.
            toolbarLayoutParams = (RelativeLayout.LayoutParams)this.toolbar.getLayoutParams();
            statusBarResourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The top margin is the platform status_bar_height dimension looked up by name, or 0
            // when that resource id is not found.
            toolbarLayoutParams.topMargin = (statusBarResourceId > 0 ? this.getResources().getDimensionPixelSize(statusBarResourceId) : 0);
            this.toolbar.setLayoutParams(toolbarLayoutParams);
        }

        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override  // android.support.v4.view.ViewPager$OnPageChangeListener
            public final void onPageScrollStateChanged(int state) {
            }

            @Override  // android.support.v4.view.ViewPager$OnPageChangeListener
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override  // android.support.v4.view.ViewPager$OnPageChangeListener
            public final void onPageSelected(int position) {
                // Page 0 shows the start text, page 2 the finish text, and page 1 the next text
                // plus the one-time configuration read; other positions change nothing.
                if(position == 0) {
                    CalibrateMomentHandsActivity.this.bottomButton.setText(CalibrateMomentHandsActivity.this.getResources().getString(R.string.start_calibration_button));
                }
                else if(position != 1) {
                    if(position == 2) {
                        CalibrateMomentHandsActivity.this.bottomButton.setText(CalibrateMomentHandsActivity.this.getResources().getString(R.string.progress_hand_calibration_button_finish));
                    }
                }
                else {
                    // The flag is set before the request, so switching pages again while a request
                    // is pending does not start a second one.
                    if(!CalibrateMomentHandsActivity.this.isPreInfoPause) {
                        CalibrateMomentHandsActivity.this.isPreInfoPause = true;
                        // onError and onGet run the same countdown and both send mode 3. Only
                        // onGet can change currentMode.
                        ConfigSync.get(CalibrateMomentHandsActivity.this, new ConfigurationGetRequest(), ConfigurationData.class, new ConfigSync.GetCallback() {
                            @Override
                            public final void onError() {
                                long timerInSeconds;
                                CalibrateMomentHandsActivity.this.preInfoTextView.setVisibility(View.VISIBLE);
                                CalibrateMomentHandsActivity.this.bottomButton.setVisibility(View.INVISIBLE);
                                Handler handler = new Handler();
                                Date date = new Date();
                                Calendar calendarEndTime = Calendar.getInstance();
                                calendarEndTime.setTime(date);
                                // Times from 12:00 are shifted back 12 hours so that the distance
                                // to 12:00 on the same day is the time left in the current
                                // half-day. At 15:30 the calendar becomes 03:30.
                                if(calendarEndTime.get(Calendar.HOUR_OF_DAY) >= 12) {
                                    calendarEndTime.add(Calendar.HOUR_OF_DAY, -12);
                                }

                                long millisCurrent = calendarEndTime.getTimeInMillis();
                                calendarEndTime.set(Calendar.HOUR_OF_DAY, 12);
                                calendarEndTime.set(Calendar.MINUTE, 0);
                                calendarEndTime.set(Calendar.SECOND, 0);
                                calendarEndTime.set(Calendar.MILLISECOND, 0);
                                // At 15:30 this gives 8.5 h = 30600 s. The delay is (long)(30600 ×
                                // 0.00144) = 44 s. At 00:00 it is 43200 s → 62 s, and just before
                                // noon or midnight it rounds down to 0.
                                timerInSeconds = TimeUnit.MILLISECONDS.toSeconds(calendarEndTime.getTimeInMillis() - millisCurrent);
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        // preInfoTextView is null after ButterKnife.reset in
                                        // onDestroy, so a delay that outlasts the activity ends
                                        // here.
                                        if(CalibrateMomentHandsActivity.this.preInfoTextView == null) {
                                            return;
                                        }

                                        // Enables the time-hand fragment's buttons together with
                                        // restoring the bottom button.
                                        CalibrateMomentHandsActivity.this.pagerAdapter.timeHandsFragment.setButtonsEnabled(true);
                                        CalibrateMomentHandsActivity.this.preInfoTextView.setVisibility(View.GONE);
                                        CalibrateMomentHandsActivity.this.bottomButton.setVisibility(View.VISIBLE);
                                    }
                                }, TimeUnit.SECONDS.toMillis(((long)(((double)timerInSeconds) * 0.00144))));
                                // Sent right after scheduling, without waiting for the delay.
                                SetModeData setModeData = new SetModeData(3);
                                ConfigSync.send(CalibrateMomentHandsActivity.this, new SetModeRequest(setModeData));
                            }

                            @Override
                            public final void onGet(DataObject dataObject) {
                                // The result is cast without a check, on the assumption that the
                                // request returns a ConfigurationData.
                                ConfigurationData configData = (ConfigurationData)dataObject;
                                // A reported mode 3 is not remembered; the wait starts in either
                                // case.
                                if(configData.mode != 3) {
                                    CalibrateMomentHandsActivity.this.currentMode = configData.mode;
                                }

                                    CalibrateMomentHandsActivity.this.preInfoTextView.setVisibility(View.VISIBLE);
                                    CalibrateMomentHandsActivity.this.bottomButton.setVisibility(View.INVISIBLE);
                                    Handler handler = new Handler();
                                    Date date = new Date();
                                    Calendar calendarEndTime = Calendar.getInstance();
                                    calendarEndTime.setTime(date);
                                    if(calendarEndTime.get(Calendar.HOUR_OF_DAY) >= 12) {
                                        calendarEndTime.add(Calendar.HOUR_OF_DAY, -12);
                                    }

                                    long millisCurrent = calendarEndTime.getTimeInMillis();
                                    calendarEndTime.set(Calendar.HOUR_OF_DAY, 12);
                                    calendarEndTime.set(Calendar.MINUTE, 0);
                                    calendarEndTime.set(Calendar.SECOND, 0);
                                    calendarEndTime.set(Calendar.MILLISECOND, 0);
                                    // Same calculation as in onError: 12:00 of the shifted day
                                    // minus the shifted current time.
                                    long millisEnd = calendarEndTime.getTimeInMillis();
                                    long timerInSeconds = TimeUnit.MILLISECONDS.toSeconds(millisEnd - millisCurrent);
                                    // Same delayed restore as in onError, using the same 0.00144
                                    // scaling of the remaining seconds.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            if(CalibrateMomentHandsActivity.this.preInfoTextView == null) {
                                                return;
                                            }

                                            CalibrateMomentHandsActivity.this.pagerAdapter.timeHandsFragment.setButtonsEnabled(true);
                                            CalibrateMomentHandsActivity.this.preInfoTextView.setVisibility(View.GONE);
                                            CalibrateMomentHandsActivity.this.bottomButton.setVisibility(View.VISIBLE);
                                        }
                                    }, TimeUnit.SECONDS.toMillis(((long)(((double)timerInSeconds) * 0.00144))));
                                    // Sent after the wait is scheduled; onDestroy later sends the
                                    // remembered mode back.
                                    SetModeData setModeData = new SetModeData(3);
                                    ConfigSync.send(CalibrateMomentHandsActivity.this, new SetModeRequest(setModeData));
                            }
                        });
                    }

                    // Runs on every selection of page 1, whether or not the configuration request
                    // ran or has answered.
                    CalibrateMomentHandsActivity.this.bottomButton.setText(CalibrateMomentHandsActivity.this.getResources().getString(R.string.time_hand_calibration_button_next));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected views before the mode is sent, so a pending delayed runnable will
        // find preInfoTextView null.
        ButterKnife.reset(this);
        // Sent only once the time page has been opened; with no mode read from the device that is
        // mode 0.
        if(this.isPreInfoPause) {
            SetModeData setModeData = new SetModeData(this.currentMode);
            ConfigSync.send(this, new SetModeRequest(setModeData));
        }
        // Resetting the flag prevents a second restore if this code runs again on the same
        // instance.
        this.isPreInfoPause = false;
    }

    /**
     * Page 0 goes to 1, page 1 to 2, and any later page finishes the activity. During the page-1
     * wait the button is invisible and cannot be pressed.
     */
    @OnClick(value={2131886273}) public void onBottomButtonPressed() {
        if(this.pager.getCurrentItem() == 0) {
            this.pager.setCurrentItem(1);
        }
        else if(this.pager.getCurrentItem() == 1) {
            this.pager.setCurrentItem(2);
        }
        else {
            this.finish();
        }
    }
}
