/*
 * Shows a full-screen popup that describes one streak over a dimmed scrim, and animates it out of
 * and back into a point passed in the launching intent. onCreate reads the streak type and origin
 * point, fills the texts through applyStreakType, and waits for the first layout pass before
 * animateEntrance, because the animations need measured view positions. A tap on the scrim or the
 * back key runs animateExit once. The activity finishes only when the scrim's hide animation ends.
 */
package com.dradatro.android.me.modules.main.streaks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;

import app.core.Interpolators;
import app.core.RaysView;
import app.core.RevealAnimationView;
import app.core.StreakManager;
import app.core.StreakIndicatorView;

import java.text.SimpleDateFormat;

public class StreakPopupActivity extends FragmentActivity {

    @BindView(R.id.activity_streak_popup_headline)
    TextView headline;

    @BindView(R.id.activity_streak_popup_subline)
    TextView subline;

    @BindView(R.id.activity_streak_popup_call_to_action)
    TextView callToAction;

    @BindView(R.id.activity_streak_popup_record_reference)
    View recordReference;

    @BindView(R.id.activity_streak_popup_record_reference_headline)
    TextView recordReferenceHeadline;

    @BindView(R.id.activity_streak_popup_record_reference_subline)
    TextView recordReferenceSubline;

    @BindView(R.id.activity_streak_popup_record_reference_view)
    StreakIndicatorView recordReferenceStreakView;

    @BindView(R.id.activity_streak_popup_streak_view)
    StreakIndicatorView streakView;

    @BindView(R.id.activity_streak_popup_content_rays)
    RaysView raysView;

    @BindView(R.id.activity_streak_popup_content)
    View content;

    @BindView(R.id.activity_streak_popup_scrim)
    RevealAnimationView scrim;

    /**
     * Read from the intent and used by applyStreakType to pick which of the three bind methods
     * fills the screen.
     */
    private StreakManager.StreakState streakType;

    /**
     * Origin point from the intent, defaulting to 0 when the extra is missing; it is both the
     * reveal center of the scrim and the point the streak view and content grow from and shrink
     * back into.
     */
    private int originX;
    private int originY;

    private int primaryColor;
    private int grayColor;
    private int defaultColor;

    /**
     * Localized pattern of the default date format, handed to every Streak date so start and end
     * dates follow the device locale.
     */
    private String datePattern;

    /**
     * Turns a completed single tap on the scrim into the same dismissal as the back key.
     */
    class TapToDismissListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * GestureDetector stops following a gesture whose onDown returns false, so returning true
         * here is what lets onSingleTapUp fire.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onBackPressed();
            return true;
        }
    }

    private GestureDetector gestureDetector;

    private Unbinder unbinder;

    /**
     * Guards against a second tap or back press starting the exit animation again while one is
     * already running.
     */
    private boolean dismissing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streak_popup);

        // On Lollipop and later the layout is drawn behind a transparent status bar, so the scrim
        // also covers that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        unbinder = ButterKnife.bind(this);

        streakType = (StreakManager.StreakState) getIntent().getSerializableExtra("StreakPopupActivity.type");
        originX = getIntent().getIntExtra("StreakPopupActivity.x", 0);
        originY = getIntent().getIntExtra("StreakPopupActivity.y", 0);

        // Without a type nothing can be bound, so the activity shows a toast and closes before the
        // layout listener or any views are set up.
        if (streakType == null) {
            Toast.makeText(this, "No type specified for StreakPopupActivity!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        primaryColor = ContextCompat.getColor(this, R.color.progress_green);
        grayColor = 0xFFA0A0A0;
        defaultColor = 0xFFFFFFFF;

        datePattern = ((SimpleDateFormat) SimpleDateFormat.getDateInstance()).toLocalizedPattern();

        // Views have no size or position until layout, so the entrance waits for it. Removing the
        // listener first makes the entrance run once rather than on every later layout pass.
        scrim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                scrim.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animateEntrance();
            }
        });

        gestureDetector = new GestureDetector(this, new TapToDismissListener());
        // Returning the detector's result consumes the touch stream, so taps reach
        // TapToDismissListener.
        scrim.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        streakView.setIsBig(true);
        streakView.setColor(primaryColor, defaultColor, false);

        applyStreakType();
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    /**
     * Back is intercepted so the activity closes through animateExit, which calls finish itself at
     * the end.
     */
    @Override
    public void onBackPressed() {
        if (!dismissing) {
            dismissing = true;
            animateExit();
        }
    }

    /**
     * The reference streak view always uses the record shape; a StreakState not listed in the
     * switch leaves the texts unbound.
     */
    private void applyStreakType() {
        recordReferenceStreakView.setIsRecordShape(true);

        switch (streakType) {
            case CurrentStreak:
                bindCurrentStreak();
                break;
            case RecordStreak:
                bindRecordStreak();
                break;
            case RecordStreakExtended:
                bindExtendedStreak();
                break;
        }
    }

    /**
     * Uses today's streak, or the last streak when isLastStreakToday is true. If neither exists
     * the popup closes, and it compares the result with the longest streak when there is one.
     */
    private void bindCurrentStreak() {
        Streak currentStreak = StreakManager.getInstance().getTodayStreak();

        if (StreakManager.getInstance().isLastStreakToday()) {
            currentStreak = StreakManager.getInstance().getLastStreak();
        }

        if (currentStreak == null) {
            finish();
            return;
        }

        streakView.setValue(currentStreak.getLength());

        String start = currentStreak.startDate.format(datePattern, this);

        headline.setText(R.string.streak_popup_current_headline);
        subline.setText(getString(R.string.streak_popup_current_subline, start));

        Streak recordStreak = StreakManager.getInstance().getLongestStreak();

        if (recordStreak != null) {
            // Days still needed to pass the record, one more than the gap: a record of 10 and a
            // current streak of 7 give 4, and a current streak equal to the record gives 1.
            int daysToRecord = recordStreak.getLength() - currentStreak.getLength() + 1;

            recordReference.setVisibility(View.VISIBLE);
            recordReferenceStreakView.setValue(recordStreak.getLength());
            recordReferenceStreakView.setColor(primaryColor, defaultColor);
            recordReferenceHeadline.setText(R.string.streak_popup_current_record_reference_headline);

            // The count picks the plural form and is then formatted into it, so 1 and 4 can read
            // differently.
            String dayString = getResources().getQuantityString(R.plurals.streak_popup_current_record_reference_subline, daysToRecord);
            recordReferenceSubline.setText(String.format(dayString, daysToRecord));
        }
    }

    /**
     * Shows the record streak with its start and end dates and a call to action; the popup closes
     * if no record exists.
     */
    private void bindRecordStreak() {
        streakView.setIsRecordShape(true, false);

        Streak recordStreak = StreakManager.getInstance().getLongestStreak();

        if (recordStreak == null) {
            finish();
            return;
        }

        streakView.setValue(recordStreak.getLength());

        String start = recordStreak.startDate.format(datePattern, this);
        String end = recordStreak.endDate.format(datePattern, this);

        headline.setText(R.string.streak_popup_current_record_headline);
        subline.setText(getString(R.string.streak_popup_current_record_subline, start, end));

        callToAction.setVisibility(View.VISIBLE);
        callToAction.setText(R.string.streak_popup_current_record_call_to_action);
    }

    /**
     * Shows the record that was just extended, with rays behind it. The previous best appears in
     * gray as the reference when it exists; otherwise the call to action is shown instead.
     */
    private void bindExtendedStreak() {
        streakView.setIsRecordShape(true, false);
        raysView.start();
        raysView.setVisibility(View.VISIBLE);

        Streak recordStreak = StreakManager.getInstance().getLongestStreak();

        if (recordStreak == null) {
            finish();
            return;
        }

        streakView.setValue(recordStreak.getLength());

        String start = recordStreak.startDate.format(datePattern, this);

        headline.setText(R.string.streak_popup_streak_extended_headline);
        subline.setText(getString(R.string.streak_popup_streak_extended_subline, start));

        Streak previousRecord = StreakManager.getInstance().getPreviousBestStreak();

        if (previousRecord != null) {
            String previousStart = previousRecord.startDate.format(datePattern, this);
            String previousEnd = previousRecord.endDate.format(datePattern, this);

            recordReference.setVisibility(View.VISIBLE);
            recordReferenceStreakView.setValue(previousRecord.getLength());
            recordReferenceStreakView.setColor(grayColor, defaultColor);
            recordReferenceHeadline.setText(R.string.streak_popup_streak_extended_record_reference_headline);
            recordReferenceSubline.setText(getString(R.string.streak_popup_streak_extended_record_reference_subline, previousStart, previousEnd));
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(R.string.streak_popup_streak_extended_call_to_action);
        }
    }

    private void animateEntrance() {
        // Vertical gap between the center of the streak view and the origin; Math.abs makes it a
        // magnitude, and the view is always shifted upward by it. For example, top 400, height 200
        // and origin 100 give 400.
        final float translateStreakY = Math.abs(streakView.getTop() + streakView.getHeight() / 2.0f - originY);
        final float translateContentY = Math.abs(content.getTop() - originY);

        // Ratio of the avatar streak size to the full view width, so the view starts at the size
        // of the avatar indicator: 48 px over 192 px gives 0.25.
        final float scaleStreakFactor = (float) getResources().getDimensionPixelSize(R.dimen.main_avatar_streaks_size) / streakView.getWidth();

        // Animations
        Animator scrimAnimator = scrim.createRevealAnimator(originX, originY, 0xBF000000);
        // Timing: scrim from 0 to 300 ms, streak view from 0 to 350 ms, content from 100 to 600
        // ms.
        scrimAnimator.setDuration(300);
        scrimAnimator.setStartDelay(0);
        scrimAnimator.setInterpolator(Interpolators.decelerate());
        scrimAnimator.start();

        streakView.setScaleX(scaleStreakFactor);
        streakView.setScaleY(scaleStreakFactor);
        streakView.setTranslationY(-translateStreakY);
        streakView.setVisibility(View.VISIBLE);
        streakView.setAlpha(0.0f);

        streakView.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationY(0)
                .alpha(1.0f)
                .setDuration(350)
                .setStartDelay(0)
                .setInterpolator(Interpolators.decelerate())
                .start();

        // The pivot at the top center makes the content unfold downward from its top edge while it
        // scales from 0.
        content.setPivotX(content.getWidth() / 2.0f);
        content.setPivotY(0);
        content.setScaleY(0.0f);
        content.setScaleX(0.0f);
        content.setAlpha(0.0f);
        content.setTranslationY(-translateContentY);
        content.setVisibility(View.VISIBLE);

        content.animate()
                .translationY(0)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(500)
                .setStartDelay(100)
                .setInterpolator(Interpolators.decelerate())
                .start();
    }

    /**
     * Reverses the entrance with the same distances and scale. Content shrinks from 0 to 500 ms,
     * the streak view from 250 to 600 ms, and the scrim hides from 300 to 600 ms, so finish comes
     * after everything has faded.
     */
    private void animateExit() {
        final float translateStreakY = Math.abs(streakView.getTop() + streakView.getHeight() / 2.0f - originY);
        final float translateContentY = Math.abs(content.getTop() - originY);

        final float scaleStreakFactor = (float) getResources().getDimensionPixelSize(R.dimen.main_avatar_streaks_size) / streakView.getWidth();

        // Animations
        content.animate()
                .translationY(-translateContentY)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .alpha(0.0f)
                .setDuration(500)
                .setStartDelay(0)
                .setInterpolator(Interpolators.decelerate())
                .start();

        streakView.animate()
                .scaleX(scaleStreakFactor)
                .scaleY(scaleStreakFactor)
                .translationY(-translateStreakY)
                .alpha(0.0f)
                .setDuration(350)
                .setStartDelay(250)
                .setInterpolator(Interpolators.decelerate())
                .start();

        Animator scrimAnimator = scrim.createHideAnimator(originX, originY, 0xBF000000);
        scrimAnimator.setDuration(300);
        scrimAnimator.setStartDelay(300);
        scrimAnimator.setInterpolator(Interpolators.decelerate());
        scrimAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
                // Zero resources turn off the default window transition, so nothing plays after
                // the custom exit.
                overridePendingTransition(0, 0);
            }
        });
        scrimAnimator.start();
    }
}
