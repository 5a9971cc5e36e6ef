/*
 * Compact streak card that switches among three sections: a progress bar toward the first streak
 * day, a circle with the current streak, and a hexagon for a record streak. The presenter calls
 * setProgress, setTitles or setMessage. Each of these shows one section and recolors the parent
 * card's background, title and call-to-action. The CTA label arrives through ctaSubject as a
 * string resource id, and a tap asks the presenter to refresh the streak. setStreakData opens
 * either a no-streak dialog or the streak popup activity.
 */
package com.dradatro.android.me.modules.progress.streak;

import io.reactivex.Observable;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.main.streaks.NoStreaksDialogFragment;
import com.dradatro.android.me.modules.main.streaks.StreakPopupActivity;

import app.core.ClusterViewRegistry;
import app.core.Presenter;
import app.core.ProgressBarView;
import app.core.StreakManager;
import app.core.StreakPresenter;
import app.core.SubscribingClusterView;

import io.reactivex.subjects.PublishSubject;

public class StreakCompactView extends SubscribingClusterView<StreakPresenter, StreakCompactView> implements StreakContract.View {
    @BindView(R.id.view_compact_streak_no_streak_progress)
    ProgressBarView meProgressBar;
    @BindView(R.id.view_compact_streak_no_streak_first_day)
    View firstDayPin;

    @BindView(R.id.view_compact_streak_container_no_streak)
    View noStreakContainer;
    @BindView(R.id.view_compact_streak_container_in_streak)
    View currentStreakContainer;
    @BindView(R.id.view_compact_streak_container_record_streak)
    View recordStreakContainer;


    @BindView(R.id.view_compact_streak_current_streak_subtitle)
    TextView inStreakSubtitle;
    @BindView(R.id.view_compact_streak_current_streak_circle)
    TextView circle;
    @BindView(R.id.view_compact_streak_record_streak_hexagon)
    TextView hexagon;

    /**
     * PublishSubject replays nothing, so a subscriber of getHintObservable sees only resource ids
     * emitted after it subscribes.
     */
    private PublishSubject<Integer> ctaSubject = PublishSubject.create();

    public StreakCompactView(@NonNull Context context, ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
        super(context, clusterViewRegistry, clusterView);
        LayoutInflater.from(context).inflate(R.layout.view_compact_streak, this, true);
        ButterKnife.bind(this, this);
        // Needs hexagon already bound, so it must stay after ButterKnife.bind.
        hexagon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_hexagon));
    }


    @Override
    public Presenter createPresenter() {
        // Each call builds a fresh presenter through the component builder registered for this
        // class, with a module carrying this view.
        return ((MeApplication) MeApplication.getInstance())
                .getFragmentComponentBuilder(StreakCompactView.class)
                .withModule(new StreakComponent.StreakCompactModule(this))
                .getPresenter();
    }

    @Override
    public void setProgress(float progress, boolean todayFlag) {
        // Day-zero state: only the no-streak section shows, and the parent turns white with
        // primary-colored title text and an accent CTA.
        showStreakSection(true, false, false);
        showGoalHint(Color.WHITE);
        setTitleColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
        setCtaColor(ContextCompat.getColor(getContext(), R.color.accent));

        meProgressBar.setDrawRoundedRect(true);
        // Progress is applied without animation; todayFlag only toggles the activated state of the
        // first-day pin.
        meProgressBar.setProgress(progress, false);
        meProgressBar.setProgressColorResource(R.color.bikini_blue);
        firstDayPin.setActivated(todayFlag);
    }

    @Override
    public void setTitles(String title, String message) {
        // In-streak state: the text size is chosen from the title before it is set, so "12" keeps
        // the dimension size while "1234" drops to 24sp.
        showStreakSection(false, true, false);
        setCircleTextSize(title, circle);
        circle.setText(title);
        inStreakSubtitle.setText(message);
        showGoalHint(Color.WHITE);
        setTitleColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
        setCtaColor(ContextCompat.getColor(getContext(), R.color.accent));
    }

    @Override
    public void setMessage(String message) {
        showStreakSection(false, false, true);
        // Record state inverts the palette: green parent background with white title and CTA text.
        setCircleTextSize(message, hexagon);
        hexagon.setText(message);
        showGoalHint(ContextCompat.getColor(getContext(), R.color.goal_progress_green));
        setTitleColor(Color.WHITE);
        setCtaColor(Color.WHITE);
    }

    @Override
    public void setCtaTextRes(@StringRes int textRes) {
        // Goes to subscribers of getHintObservable instead of being set on a view here.
        ctaSubject.onNext(textRes);
    }

    @Override
    public void onHintClicked() {
        // Only delegates to the presenter; this view changes nothing on tap.
        presenter.refreshStreak();
    }

    @Override
    public Observable<Integer> getHintObservable() {
        return ctaSubject;
    }

    @Nullable
    public Observable<String> getSubtitle() {
        // Returns null rather than an empty observable, so callers must handle a missing subtitle.
        return null;
    }

    @Override
    public void setStreakData(StreakManager.StreakState streakState) {
        // The cast requires the context to be a FragmentActivity; any other context type throws
        // ClassCastException before either branch runs.
        FragmentActivity activity = (FragmentActivity) getContext();
        if (streakState == StreakManager.StreakState.NoStreak) {
            final NoStreaksDialogFragment dialog = NoStreaksDialogFragment.newInstance();
            dialog.show(activity.getSupportFragmentManager(), "NoStreaksDialogFragment");
        } else {
            // The popup origin is the horizontal middle of the whole display at its top edge; for
            // example, a 1080-pixel-wide display gives x 540 and y 0. Resources.getSystem reads
            // the system display metrics, not this view's window.
            int centerX = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
            int centerY = 0;
            Intent intent = new Intent(getContext(), StreakPopupActivity.class);
            // Together these flags make an existing StreakPopupActivity in the task receive the
            // intent, with activities above it cleared, instead of a second instance being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The enum state goes in as a Serializable extra, so the popup must read it back with
            // the same key.
            intent.putExtra("StreakPopupActivity.type", streakState);
            intent.putExtra("StreakPopupActivity.x", centerX);
            intent.putExtra("StreakPopupActivity.y", centerY);

            activity.startActivity(intent);
            // Passing 0, 0 right after startActivity turns off the window transition for this
            // launch.
            activity.overridePendingTransition(0, 0);
        }
    }

    private void setCircleTextSize(String text, TextView textView) {
        // Up to three characters use the dimension size, longer text a fixed 24sp
        if (text.length() <= 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_value_s));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
    }

    private void showStreakSection(boolean day0, boolean inStreak, boolean recordStreak) {
        // Each state setter passes exactly one true, so exactly one of the three containers is
        // visible after any of them.
        noStreakContainer.setVisibility(day0 ? VISIBLE : GONE);
        currentStreakContainer.setVisibility(inStreak ? VISIBLE : GONE);
        this.recordStreakContainer.setVisibility(recordStreak ? VISIBLE : GONE);
    }

    private void setTitleColor(@ColorInt int color) {
        // The three parent helpers reach outside this view. They assume the parent is a View
        // containing R.id.title and R.id.cta. A state setter called before the view is attached
        // finds a null parent and throws.
        View parent = (View) getParent();

        TextView textView = (TextView) parent.findViewById(R.id.title);
        textView.setTextColor(color);
    }

    private void setCtaColor(@ColorInt int color) {
        View parent = (View) getParent();

        TextView ctaView = (TextView) parent.findViewById(R.id.cta);
        ctaView.setTextColor(color);
    }

    private void showGoalHint(@ColorInt int color) {
        View parent = (View) getParent();

        // Colors the whole parent card, not only this view, which is how the record state turns
        // the full card green.
        parent.setBackgroundColor(color);
    }
}
