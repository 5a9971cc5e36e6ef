/*
 * Runs the intro and login pager, which animates and tracks itself as the user swipes. onCreate
 * registers the login screen and result handlers and loads the stored open count. initViews binds
 * the views and colours the background strip. onPageScrolled then moves the parallax pages, the
 * oval and the colour strip for each scroll step. onPageSelected records which step is showing.
 * onResume and onPause read that step and the open count to report open and close events, but only
 * while no user is logged in.
 */
package com.dradatro.android.me.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.lite.R;

import internal.LoginSettings;
import internal.LoginSettingsHolder;
import internal.FragmentAdapter;
import internal.BaseIntroActivity;
import internal.LoginPager;
import internal.LoginResultHandler;
import internal.BackgroundView;
import internal.LoginScreenProvider;
import internal.IntroPagerAdapter;
import internal.ParallaxFragment;
import internal.OvalView;
import internal.ActivityStyler;
import internal.LoginConfigurator;
import internal.UserSession;
import internal.AppStartConfiguration;
import internal.AppContext;

public class MeLoginActivity extends BaseIntroActivity {
    @InjectView(R.id.pager_login)
    @Optional
    LoginPager pager;

    @InjectView(R.id.background)
    @Optional
    BackgroundView background;

    @InjectView(R.id.splash)
    @Optional
    ImageView splash;

    @InjectView(R.id.activity_me_login_oval)
    OvalView ovalView;

    /**
     * Five colour resources, in page order, for the background colour strip. initViews turns them
     * into colour values before handing them to colorView.
     */
    static final int[] onboardingColors = {
            R.color.blue,
            R.color.green,
            R.color.orange_onboarding,
            R.color.lila_onboarding,
            R.color.blue,
    };

    /**
     * Set by onPageSelected and read by onPause. It stays null until the first page is selected.
     */
    private String trackingStep;
    /**
     * Starts from the stored open count and goes up by one on every onResume. It is written back
     * only while the user is logged out.
     */
    int launchCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginConfigurator.configure(new LoginScreenProvider(), new LoginResultHandler());

        // Creates the shared settings lazily, because another holder user may not have created
        // them yet; onResume repeats the same check.
        if (LoginSettingsHolder.settings == null) {
            LoginSettingsHolder.settings = new LoginSettings();
        }
        launchCount = LoginSettingsHolder.settings.appOpenCount.get();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_me_login;
    }

    @Override
    protected final int getFixedColor() {
        return -1;
    }

    @Override
    protected final boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Must run after super.initViews and before the layout listener below reads pager and
        // ovalView. It throws if the oval view is missing from the layout.
        ButterKnife.inject(this);

        ActivityStyler.apply(this);

        // Turns the resource ids into actual colour ints for the current theme, because setColors
        // takes colour values, not ids.
        int[] colors = new int[onboardingColors.length];
        for (int i = 0; i < onboardingColors.length; i++) {
            colors[i] = ContextCompat.getColor(this, onboardingColors[i]);
        }
        colorView.setColors(colors);
        // The oval's width is only known after layout, so the strip offset is applied in a
        // one-shot listener that removes itself on first call.
        colorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (colorView != null) {
                    colorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The last page that still shows the colour strip; with four configured pages
                    // this is 3.
                    int lastColorPage = AppContext.getInstance().configuration.getAppStartConfiguration().getPages().size() - 1;
                    // When the pager already starts past the colour pages, for example on a
                    // restored position, the strip is moved fully left by the oval's width.
                    if (pager.getCurrentItem() > lastColorPage) {
                        colorView.setTranslationX(-ovalView.getWidth());
                    }
                }
            }
        });
    }

    @Override
    protected final void onPageScrolled(int position, float positionOffset) {
        // Two throwaway adapters over the same configured pages are used only to look up the
        // fragments at position and position + 1.
        int lastColorPage = AppContext.getInstance().configuration.getAppStartConfiguration().getPages().size() - 1;
        AppStartConfiguration appStartConfiguration = AppContext.getInstance().configuration.getAppStartConfiguration();
        IntroPagerAdapter introPagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), appStartConfiguration.getPages(), this);

        Fragment fragment = introPagerAdapter.getFragment(getSupportFragmentManager(), position);
        AppStartConfiguration appStartConfiguration1 = AppContext.getInstance().configuration.getAppStartConfiguration();
        IntroPagerAdapter introPagerAdapter1 = new IntroPagerAdapter(getSupportFragmentManager(), appStartConfiguration1.getPages(), this);

        Fragment nextFragment = introPagerAdapter1.getFragment(getSupportFragmentManager(), position + 1);

        // The current page gets positionOffset in [0, 1) and the next one gets offset - 1 in [-1,
        // 0). For example, position 2 at offset 0.25 gives 0.25 and -0.75.
        if (fragment != null && fragment.getView() != null && fragment instanceof ParallaxFragment) {
            ((ParallaxFragment) fragment).setPageOffset(positionOffset);
        }
        if (nextFragment != null && nextFragment instanceof ParallaxFragment && nextFragment.getView() != null) {
            ((ParallaxFragment) nextFragment).setPageOffset(positionOffset - 1);
        }

        // With an oval 200 px high: on page 0 at offset 0.5 it sits at -100 and rises as you
        // swipe. Pages between 0 and lastColorPage keep it fully up at -200. On lastColorPage at
        // offset 0.5 it sits at -100 and comes down toward 0. Pages past lastColorPage keep it at
        // 0.
        if (position == 0) {
            ovalView.setTranslationY(ovalView.getHeight() * -positionOffset);
        } else if (position == lastColorPage) {
            ovalView.setTranslationY(ovalView.getHeight() * -(1 - positionOffset));
        } else if (position >= lastColorPage + 1) {
            ovalView.setTranslationY(0);
        } else {
            ovalView.setTranslationY(-ovalView.getHeight());
        }
        // On the last colour page the strip slides left in step with the swipe, up to the oval's
        // width. Earlier pages reset it to 0. Later pages leave it where it was, as set here or by
        // the layout listener.
        if (position == lastColorPage) {
            colorView.setTranslationX(-(ovalView.getWidth() * positionOffset));
        } else if (position < lastColorPage) {
            colorView.setTranslationX(0);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions 4 and 5 both count as the login step. Any other position leaves trackingStep
        // unchanged and reports nothing.
        switch (position) {
            case 0:
                trackingStep = "intro_step1";
                AppContext.getInstance().configuration.getTrackingReporter().reportScreenView(this, "intro_step1");
                break;
            case 1:
                trackingStep = "intro_step2";
                AppContext.getInstance().configuration.getTrackingReporter().reportScreenView(this, "intro_step2");
                break;
            case 2:
                trackingStep = "intro_step3";
                AppContext.getInstance().configuration.getTrackingReporter().reportScreenView(this, "intro_step3");
                break;
            case 3:
                trackingStep = "intro_step4";
                AppContext.getInstance().configuration.getTrackingReporter().reportScreenView(this, "intro_step4");
                break;
            case 4:
            case 5:
                trackingStep = "login";
                AppContext.getInstance().configuration.getTrackingReporter().reportScreenView(this, "login");
                break;
        }
    }

    @Override
    public final void hideSplash() {
        splash.setVisibility(View.GONE);
    }

    @Override
    public final FragmentAdapter createFragmentAdapter() {
        // Builds the pager's adapter over the same page list that onPageScrolled and the layout
        // listener use to find lastColorPage.
        AppStartConfiguration appStartConfiguration = AppContext.getInstance().configuration.getAppStartConfiguration();
        return new IntroPagerAdapter(getSupportFragmentManager(), appStartConfiguration.getPages(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The count goes up on every resume, including a return from the background, not only on a
        // cold start.
        launchCount++;

        // Tracking
        if (!UserSession.getInstance().isUserLoggedIn()) {
            if (LoginSettingsHolder.settings == null) {
                LoginSettingsHolder.settings = new LoginSettings();
            }
            // Stores the count and reports it as the event label, so the third resume sends "3".
            LoginSettingsHolder.settings.appOpenCount.set(launchCount);
            ((MeConfiguration) AppContext.getInstance().configuration).getTrackingReporter().reportEvent(MeLoginActivity.this, "mandatory_login", "app_open", String.valueOf(launchCount), 0L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The label joins count and step, for example "3.intro_step2". If no page has been
        // selected yet, string concatenation turns the null step into "3.null".
        if (!UserSession.getInstance().isUserLoggedIn()) {
            ((MeConfiguration) AppContext.getInstance().configuration).getTrackingReporter().reportEvent(MeLoginActivity.this, "mandatory_login", "app_close_or_background", launchCount + "." + trackingStep, 0L);
        }
    }
}
