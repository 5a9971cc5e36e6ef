/*
 * Shows the tips of the selected day as a swipeable row of TipFragment cards over a scrim,
 * reopening at the pager position stored in the shared service. onViewCreated builds the adapter,
 * sets a negative page margin so neighbouring cards peek in, and wires scrim taps through a
 * GestureDetector to the host's OnTipTapListener. Selecting a page stores its position back in the
 * service and marks the tip in TipsManager. setOrigin must come before animateIn and animateOut,
 * which scale the cards and reveal or hide the scrim around that point, and both need the animator
 * sets made in onViewCreated.
 */
package com.dradatro.android.me.modules.main.tips;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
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

import butterknife.BindView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.contentProvider.tips.tables.Tip;
import com.dradatro.android.me.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.RevealAnimationView;
import app.core.UserAbilities;
import app.core.DateFormatFactory;
import app.core.Category;
import app.core.TipsManager;
import app.core.BaseFragment;
import app.core.Interpolators;
import app.core.ServiceHolder;

@Instrumented
public class TipsPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fragment_tips_pager_scrim)
    RevealAnimationView scrim;
    @BindView(R.id.fragment_tips_pager_pager)
    ViewPager pager;

    /**
     * Created in onViewCreated; onPageSelected dereferences it, so it must exist before any page
     * change is reported.
     */
    private TipsPagerAdapter pagerAdapter;

    /**
     * Both sets are made once per view, so animateIn and animateOut may only run after
     * onViewCreated.
     */
    private AnimatorSet expandAnimator;
    private AnimatorSet collapseAnimator;
    /**
     * Turns raw scrim touches into tap events; see TapGestureListener.
     */
    GestureDetector gestureDetector;
    private OnTipTapListener listener;
    /**
     * Pixel point used as the scale pivot and reveal centre; stays 0,0 until setOrigin is called.
     */
    private int originX;
    private int originY;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long day = ServiceHolder.getService().selectedDayTimestamp.get();
        int tipPosition = ServiceHolder.getService().tipsCurrentPagerPosition.get();

        pager.setClipToPadding(false);
        // Keeping up to six pages alive on each side avoids rebuilding cards as the user swipes
        // back and forth.
        pager.setOffscreenPageLimit(6);
        int tipsMargin = getResources().getDimensionPixelSize(R.dimen.tips_margin);
        int tipsPeekWidth = getResources().getDimensionPixelSize(R.dimen.tips_peek_width);
        // Each term is scaled by 1.05 and truncated toward zero; with tipsMargin 16 and
        // tipsPeekWidth 24, -16.8 becomes -16 and 25.2 becomes 25, giving -41, so pages overlap
        // and the next card shows at the edge.
        int pageMargin = (int) (-tipsMargin * 1.05f) - (int) (tipsPeekWidth * 1.05f);
        pager.setPageMargin(pageMargin);

        pagerAdapter = new TipsPagerAdapter(getChildFragmentManager());
        pagerAdapter.setTips(TipsManager.getInstance(getActivity()).getTipsForDay(day));
        pager.setAdapter(pagerAdapter);
        // Jumps without animation to the saved position.
        pager.setCurrentItem(tipPosition, false);
        // Called by hand because the listener is only attached two lines later, so the starting
        // page would otherwise never store its position or select its tip.
        onPageSelected(tipPosition);
        pager.setPageTransformer(false, new DepthPageTransformer());
        pager.setOnPageChangeListener(this);

        expandAnimator = new AnimatorSet();
        collapseAnimator = new AnimatorSet();

        gestureDetector = new GestureDetector(getActivity(), new TapGestureListener());
        // The detector's result is returned as the touch result, so the scrim consumes the gesture
        // whenever the detector handles it.
        scrim.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * The point the tips open from and close back into, such as the tips button that opened them.
     */
    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * The scrim spreads from the origin while the cards grow out of it.
     */
    public void animateIn() {
        // With the pivot at the origin, scaling up from 0 makes the cards grow out of that point
        // instead of from the pager's centre.
        pager.setPivotX(originX);
        pager.setPivotY(originY);
        pager.setScaleX(0.0f);
        pager.setScaleY(0.0f);
        pager.setAlpha(0.0f);
        expandAnimator.playTogether(scrim.createRevealAnimator(originX, originY, 0xBF000000),
                ObjectAnimator.ofFloat(pager, View.SCALE_X, 1.0f),
                ObjectAnimator.ofFloat(pager, View.SCALE_Y, 1.0f),
                ObjectAnimator.ofFloat(pager, View.ALPHA, 1.0f));
        // All four animations run together for 300 ms, so the reveal and the card growth start and
        // finish at the same time.
        expandAnimator.setDuration(300);
        expandAnimator.setInterpolator(Interpolators.decelerate());
        expandAnimator.start();
    }

    /**
     * The cards shrink back into the origin, then the scrim closes on it; the listener hears the
     * end of it all.
     */
    public void animateOut(Animator.AnimatorListener listenerAtEnd) {
        AnimatorSet cardsOut = new AnimatorSet();
        cardsOut.playTogether(ObjectAnimator.ofFloat(pager, View.SCALE_X, 0.0f),
                ObjectAnimator.ofFloat(pager, View.SCALE_Y, 0.0f),
                ObjectAnimator.ofFloat(pager, View.ALPHA, 0.0f));
        // Cards shrink first and only then does the scrim close, since the two run one after the
        // other.
        collapseAnimator.playSequentially(cardsOut, scrim.createHideAnimator(originX, originY, 0xBF000000));
        // An AnimatorSet's duration applies to each child, so each phase takes 300 ms and the
        // whole close takes about 600 ms.
        collapseAnimator.setDuration(300);
        collapseAnimator.setInterpolator(Interpolators.decelerate());
        // Added to the outer set, so the caller hears the end only after the scrim has closed too.
        collapseAnimator.addListener(listenerAtEnd);
        collapseAnimator.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps arriving after detach reach no stale host; the tap handler checks for
        // null.
        this.listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity wins over a parent fragment; if neither implements the interface, listener
        // stays null and taps are ignored.
        if (activity instanceof OnTipTapListener) {
            listener = (OnTipTapListener) activity;
        } else if (getParentFragment() instanceof OnTipTapListener) {
            listener = (OnTipTapListener) getParentFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The guard skips an empty day, where get(position) would throw; the stored position is
        // what onViewCreated restores next time.
        if (pagerAdapter.getTips().size() > 0) {
            Tip.Row data = pagerAdapter.getTips().get(position);
            ServiceHolder.getService().tipsCurrentPagerPosition.set(position);
            TipsManager.getInstance(getActivity()).selectTip(data);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class TipsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Starts empty so getCount is 0 until setTips supplies the day's list.
         */
        private List<Tip.Row> tips = new ArrayList<>();
        /**
         * Built with getActivity() when the adapter is created, so the adapter must be made while
         * the fragment is attached.
         */
        private final SimpleDateFormat dateFormat = DateFormatFactory.createWeekdayMonthDayFormat(getActivity());

        public TipsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public List<Tip.Row> getTips() {
            return tips;
        }

        public void setTips(List<Tip.Row> tips) {
            // Keeps the given list itself and asks the pager to refresh its pages.
            this.tips = tips;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            Tip.Row data = tips.get(position);
            // Lower-cases the row's key in place, so the row in the list keeps the changed key;
            // e.g. "ABC" becomes "abc", and the lookups below then read "abc_headline",
            // "abc_content" and "abc_category".
            data.key = data.key.toLowerCase(Locale.US);

            final boolean hasTipAbility = UserAbilities.getInstance().hasAbility("meDailyTips");
            // The first two cards always show their content; from index 2 on a card shows the gold
            // panel unless the user has the "meDailyTips" ability, so position 2 without it gets
            // showGold true.
            boolean showGold = ((position >= 2) && !hasTipAbility);
            return TipFragment.newInstance(getHeadline(data.key), getContent(data.key), Category.drawableForKey(data.categoryKey), getCategoryName(data.key), dateFormat.format(new Date(data.dayTimestamp)), showGold);
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        public String getHeadline(String key) {
            // The string is found by name at run time; if no resource of that name exists,
            // getIdentifier yields 0 and getString throws.
            return getString(getResources().getIdentifier(key + "_headline", "string", getActivity().getPackageName()));
        }

        public String getContent(String key) {
            return getString(getResources().getIdentifier(key + "_content", "string", getActivity().getPackageName()));
        }

        public String getCategoryName(String key) {
            return getString(getResources().getIdentifier(key + "_category", "string", getActivity().getPackageName()));
        }
    }

    /**
     * Pages shrink slightly as they move away from the centre and are slid back toward it so that
     * the overlapping neighbours stay close.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private final Interpolator interpolator = new DecelerateInterpolator(2);

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages beyond one width from the centre are left as they are, keeping whatever scale
            // and translation they last had.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
            } else if (position <= 1) { // [-1,1]
                // The shrink grows with distance through a decelerating curve of factor 2; at
                // position 0 the scale is 1, at 0.5 the curve gives 1-0.5^4 = 0.9375 so the scale
                // is about 0.953, and at 1 it is 0.95.
                float scaleFactor = 1f - (1f - 0.95f) * interpolator.getInterpolation(Math.abs(position));
                float alignmentOffsetY = pageHeight * (1f - scaleFactor) / 2f;
                // Shrinking about the centre leaves a gap of this size on each side; with width
                // 400, height 600 and scale 0.95, x is 10 and y is 15.
                float alignmentOffsetX = pageWidth * (1f - scaleFactor) / 2f;
                if (position < 0) {
                    // The page is moved toward the centre by the horizontal gap less half the
                    // vertical one; with the numbers above a left page moves 10-7.5 = 2.5 px right
                    // and a right page 2.5 px left.
                    view.setTranslationX(alignmentOffsetX - alignmentOffsetY / 2f);
                } else {
                    view.setTranslationX(-alignmentOffsetX + alignmentOffsetY / 2f);
                }
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
            }
        }
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector keep receiving the gesture and
            // report the tap on release.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener != null) {
                // A tap anywhere on the scrim is reported to the host; the tapped point is not
                // used.
                listener.onTipClicked();
            }
            return true;
        }
    }

    /**
     * Implemented by the host activity or the parent fragment, which onAttach checks in that
     * order.
     */
    public interface OnTipTapListener {
        void onTipClicked();
    }
}
