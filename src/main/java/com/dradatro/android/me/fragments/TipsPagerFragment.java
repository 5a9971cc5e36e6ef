/*
 * Shows the stored tips as a horizontally swipeable deck of TipFragment cards, with neighbouring
 * cards scaled down beside the current one. onViewCreated restores the last selected tip id and
 * position from AppSettings, loads the rows through TipsManager into TipsPagerAdapter, and jumps
 * to the saved position. Each selected page is saved back as the new position and marked read,
 * both in memory and by a background MarkAsReadTask. Single taps on the scrim go to a
 * TipTapListener found on attach, either the host activity or the parent fragment.
 */
package com.dradatro.android.me.fragments;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import butterknife.InjectView;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dradatro.android.me.contentProvider.tips.tables.Tip;
import com.dradatro.android.me.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.AppSettings;
import common.AppSettingsStore;
import common.BaseFragment;
import common.DateFormatFactory;
import common.ScrimView;
import common.TipCategories;
import common.TipsManager;
import common.UserManager;

public class TipsPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    @InjectView(R.id.fragment_tips_pager_scrim)
    public ScrimView scrim;
    @InjectView(R.id.fragment_tips_pager_pager)
    public ViewPager pager;
    public TipsPagerAdapter pagerAdapter;
    public int currentPosition;
    public int initialPosition;
    GestureDetector gestureDetector;
    private TipTapListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // AppSettings.instance is created lazily wherever it is read, so the same guard precedes
        // each access.
        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        long initialTipId = AppSettings.instance.selectedTipId.get();
        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        int initialTipPosition = AppSettings.instance.selectedTipPosition.get();

        this.pager.setClipToPadding(false);
        // Keeps up to six pages on each side alive, so the scaled neighbours are already laid out
        // when they come into view.
        this.pager.setOffscreenPageLimit(6);

        int pagerMarginPx = getResources().getDimensionPixelSize(R.dimen.tips_margin);
        int peekWidthPx = getResources().getDimensionPixelSize(R.dimen.tips_peek_width);
        // A negative margin pulls neighbouring pages closer, and clipToPadding false lets them
        // draw in the padding. For example, a 16 px margin and a 24 px peek width give -(int)16.8
        // - (int)25.2 = -16 - 25 = -41 px.
        this.pager.setPageMargin(-(int) (pagerMarginPx * 1.05f) - (int) (peekWidthPx * 1.05f));

        this.pagerAdapter = new TipsPagerAdapter(getChildFragmentManager());
        TipsPagerAdapter pagerAdapter1 = this.pagerAdapter;
        // The rows are set on the adapter before it is attached, and getTips receives the saved
        // tip id. The returned list must be non-null, because getCount and onPageSelected call
        // size on it.
        pagerAdapter1.rows = TipsManager.getInstance(getActivity()).getTips(initialTipId);
        pagerAdapter1.notifyDataSetChanged();

        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setCurrentItem(initialTipPosition, false);
        // Called by hand because the page change listener is registered only below, so the first
        // page would otherwise be neither saved nor marked read. With a non-empty list, a saved
        // position past its end throws here.
        onPageSelected(initialTipPosition);

        this.pager.setPageTransformer(false, new PeekPageTransformer());
        this.pager.setOnPageChangeListener(this);

        this.showAnimator = new AnimatorSet();
        this.hideAnimator = new AnimatorSet();

        this.gestureDetector = new GestureDetector(getActivity(), new SingleTapGestureListener());
        // Touches on the scrim go only to the gesture detector, whose result decides whether the
        // scrim consumes them.
        this.scrim.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is checked first. If neither it nor the parent fragment implements
        // TipTapListener, listener stays null and taps are ignored.
        if (activity instanceof TipTapListener) {
            this.listener = (TipTapListener) activity;
        } else if (getParentFragment() instanceof TipTapListener) {
            this.listener = (TipTapListener) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no rows nothing is saved or marked. Otherwise position must be a valid index into
        // rows.
        if (pagerAdapter.rows.size() > 0) {
            Tip.Row row = this.pagerAdapter.rows.get(position);

            if (AppSettings.instance == null) {
                AppSettings.instance = new AppSettingsStore();
            }
            AppSettings.instance.selectedTipPosition.set(position);

            TipsManager tipsManager = TipsManager.getInstance(getActivity());
            // The row is flagged in memory at once, and the task persists the flag off the main
            // thread. It runs through AsyncTaskInstrumentation.execute with an empty Void array as
            // its parameters.
            row.isRead = true;
            TipsManager.MarkAsReadTask markAsReadTask = tipsManager.new MarkAsReadTask(row);
            Void[] x = new Void[0];
            AsyncTaskInstrumentation.execute(markAsReadTask, x);
        }
    }

    public interface TipTapListener {
        void onSingleTap();
    }

    /**
     * onDown must return true, or GestureDetector drops the rest of the gesture and onSingleTapUp
     * never fires.
     */
    final class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        private SingleTapGestureListener() {
        }

        @Override
        public final boolean onDown(@NonNull MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onSingleTapUp(@NonNull MotionEvent e) {
            if (TipsPagerFragment.this.listener != null) {
                TipsPagerFragment.this.listener.onSingleTap();
            }

            return true;
        }
    }

    /**
     * Creates one TipFragment per row. FragmentPagerAdapter keeps created fragments in the child
     * fragment manager, so getItem runs only when no fragment exists yet for that position.
     */
    public final class TipsPagerAdapter extends FragmentPagerAdapter {

        @NonNull
        List<Tip.Row> rows;

        private final SimpleDateFormat dateFormat;

        public TipsPagerAdapter(FragmentManager fm) {
            super(fm);
            this.rows = new ArrayList<>();
            this.dateFormat = DateFormatFactory.create(TipsPagerFragment.this.getActivity());
        }

        @Override
        public final Fragment getItem(int position) {
            Tip.Row row = rows.get(position);
            // Lower-cases the key in place on the shared row, because the resource names looked up
            // below are built from it.
            row.key = row.key.toLowerCase();

            // The first two tips are always shown; later ones only with the daily tips feature
            boolean hasDailyTips = UserManager.get().features.contains("meDailyTips");
            // Positions 0 and 1 never show the gold body. From position 2 on it shows unless the
            // user's features include meDailyTips, so position 2 for a user without the feature
            // gives true.
            boolean showGold = position >= 2 && !hasDailyTips;

            // Strings are found by resource name: key tip_a resolves tip_a_headline, tip_a_content
            // and tip_a_category. A name with no matching resource yields id 0, and getString then
            // throws Resources.NotFoundException.
            String title = getString(getResources().getIdentifier(row.key + "_headline", "string", getActivity().getPackageName()));
            String content = getString(getResources().getIdentifier(row.key + "_content", "string", getActivity().getPackageName()));
            int iconResId = TipCategories.getIconResId(row.categoryKey);
            String categoryName = getString(getResources().getIdentifier(row.key + "_category", "string", getActivity().getPackageName()));

            // The Date constructor treats dayTimestamp as milliseconds since the epoch.
            String date = dateFormat.format(new Date(row.dayTimestamp));

            TipFragment tipFragment = TipFragment.newInstance(title, content, iconResId, categoryName, date, showGold);
            return tipFragment;
        }

        @Override
        public final int getCount() {
            return rows.size();
        }
    }

    /**
     * Scales pages within one page of the centre to between 95% and 100% of full size and shifts
     * them back toward the centre.
     */
    public final class PeekPageTransformer implements ViewPager.PageTransformer {

        private final Interpolator interpolator = new DecelerateInterpolator(2.0f);

        @Override
        public final void transformPage(@NonNull View page, float position) {
            float min = 0.95f;
            float max = 1.0f;

            int width = page.getWidth();
            int height = page.getHeight();

            // Pages further than one page away keep whatever scale and translation they last
            // received.
            if (position >= -1.0f && position <= 1.0f) {
                // DecelerateInterpolator(2) computes 1-(1-x)^4, so most of the shrink happens near
                // the centre. An absolute position of 0 gives 1.0, 0.5 gives 1-0.05*0.9375 =
                // 0.953125, and 1 gives 0.95.
                float modulator = max - (max - min) * this.interpolator.getInterpolation(Math.abs(position));

                final float heightDiff = height * (1.0f - modulator) / 2.0f;
                final float widthDiff = width * (1.0f - modulator) / 2.0f;

                if (position < 0.0f) {
                    // The page shifts by half its lost width minus a quarter of its lost height.
                    // For width 1000 and height 800 at position -1, widthDiff 25 and heightDiff 20
                    // give +15; at +1 the shift is -15.
                    page.setTranslationX(widthDiff - heightDiff / 2.0f);
                } else {
                    page.setTranslationX(-widthDiff + heightDiff / 2.0f);
                }

                page.setScaleX(modulator);
                page.setScaleY(modulator);
            }
        }
    }
}
