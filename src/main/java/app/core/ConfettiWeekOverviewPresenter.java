/*
 * Supplies the week overview: the daily sessions of the seven days ending today, the streaks
 * StreakManager reports for the window start, and the user's last daily session, each wrapped in
 * an Observable. The observe methods wrap these loads in Observable.defer so queries run at
 * subscription time. At construction it builds the confetti sprite factory and emission settings
 * from resources once. It also decides whether confetti should fire for a session: the enabled
 * flag set through setSyncing gates that decision, and the rowId of the last session that fired is
 * kept in the shared PreferenceStore so the same session does not fire again while its id is the
 * stored one.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import app.core.SessionColumns.DailySession;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;
import com.dradatro.android.me.modules.today.week_overview.WeekOverviewContract;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import rx.Observable;

/**
 * Week overview model that loads the data of the last seven days and decides when confetti is shown after the daily goal was reached.
 */
@Instrumented
public class ConfettiWeekOverviewPresenter implements WeekOverviewContract.WeekOverviewModel {

    /**
     * Emission settings built in configureConfetti and returned by getDayDetails.
     */
    private ConfettiEmissionConfig config;
    /**
     * Sprite factory built in configureConfetti and returned by getWeekSummary.
     */
    private ConfettiPieceFactory generator;
    private final Context context;
    /**
     * Defaults to false, so isDayCompleted returns false until setSyncing(true) is called.
     */
    private boolean enabled;

    public ConfettiWeekOverviewPresenter(Context context) {
        this.context = context;
        configureConfetti(context);
    }

    /**
     * Reads the palette, sprite size, sprite image and emission settings from resources; each
     * setting is an integer resource widened into the float or long fields of
     * ConfettiEmissionConfig.
     */
    private void configureConfetti(Context context) {
        Resources res = context.getResources();
        int[] colors = res.getIntArray(R.array.confetti_color_array);
        // get the sprite size.
        int width = res.getInteger(R.integer.confetti_animation_confetto_width);
        int height = res.getInteger(R.integer.confetti_animation_confetto_height);
        // get the sprite image.
        Bitmap original = BitmapFactoryInstrumentation.decodeResource(res, R.mipmap.ic_confetto);
        // make it a mutable ARGB_8888 copy.
        original = original.copy(Bitmap.Config.ARGB_8888, true);
        // The generator keeps this ARGB_8888 copy, which createConfetto scales and tints for each
        // piece.
        generator = new ConfettiGenerator(original, width, height, colors);
        // init the config for this view
        config = new ConfettiEmissionConfig();
        // get the values from the resource.
        config.velocityX = res.getInteger(R.integer.confetti_animation_velocity_x);
        config.velocityXDeviation = res.getInteger(R.integer.confetti_animation_velocity_x_deviation);
        config.velocityY = res.getInteger(R.integer.confetti_animation_velocity_y);
        config.velocityYDeviation = res.getInteger(R.integer.confetti_animation_velocity_y_deviation);
        config.emissionDuration = res.getInteger(R.integer.confetti_animation_emission_duration);
        config.emissionRate = res.getInteger(R.integer.confetti_animation_emission_rate);
        config.accelerationX = res.getInteger(R.integer.confetti_animation_acceleration_x);
        config.accelerationXDeviation = res.getInteger(R.integer.confetti_animation_acceleration_x_deviation);
        config.rotationalVelocity = res.getInteger(R.integer.confetti_animation_rotational_velocity);
        config.rotationalVelocityDeviation = res.getInteger(R.integer.confetti_animation_rotational_velocity_deviation);
    }

    /**
     * Builds one confetto by scaling the sprite to width by height without filtering, then
     * redrawing it through a SRC_IN color filter. Every non-transparent pixel takes one palette
     * color picked by random.nextInt, while alpha is kept. An empty colors array makes nextInt
     * throw IllegalArgumentException.
     */
    static AnimationEvent createConfetto(Bitmap sourceBitmap, int width, int height, int[] colors, Random random) {
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
        // Picking a color and applying it with SRC_IN will keep the transparency
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(colors[random.nextInt(colors.length)], PorterDuff.Mode.SRC_IN));
        // Source and destination are the same bitmap, so the tint replaces its pixels in place.
        new Canvas(sourceBitmap).drawBitmap(sourceBitmap, 0, 0, paint);

        return new BitmapConfetto(sourceBitmap);
    }


    @Override
    public Observable<List<DailySession>> observeWeekDays() {
        // defer runs WeekDataCallable, and so loadWeekRecords, on each subscription rather than
        // now, so every subscriber gets data read at that moment.
        return Observable.defer(new WeekDataCallable(this));
    }

    /**
     * @return the sessions of the last seven days, one per day.
     */
    final Observable loadWeekRecords() {
        long userId = UserSession.getInstance().userId.get();
        CalendarDate startDate = getWeekStartDate();
        CalendarDate endDate = CalendarDate.today();
        // Asks the content provider for the current user's sessions from the window start through
        // today; days without a stored session leave the list shorter than seven.
        final List<DailySession> rawList = MeContentProvMgr.getInstance(context.getApplicationContext())
                .getDailySessionsBetween(userId, startDate, endDate);
        // With fewer than seven rows, the result is rebuilt as exactly seven entries in date
        // order. Each entry uses the stored session whose day, month and year match, or otherwise
        // an empty DailySession carrying only that date. With seven or more rows, the list is
        // returned as the provider gave it. Example: rows only for the 5th and 8th in a window
        // starting on the 4th fill positions 1 and 4 from storage and the other five with
        // date-only placeholders.
        if (rawList.size() < 7) {
            DailySession[] rv = new DailySession[7];

            for (int i = 0; i < 7; i++) {
                // Each pass reads the date from startDate and later calls plusDays(1) on it
                // without using a return value, so stepping through the seven days depends on
                // plusDays changing startDate itself.
                final int day = startDate.day;
                final int month = startDate.month;
                final int year = startDate.year;
                // Linear scan; the first session matching the date wins, so with a duplicate date
                // the earlier list entry is kept.
                for (DailySession session : rawList) {
                    if (session.calendarDay == day && session.calendarMonth == month && session.calendarYear == year) {
                        rv[i] = session;
                        break;
                    }
                }
                if (rv[i] == null) {
                    DailySession fallback = new DailySession();
                    fallback.calendarDay = day;
                    fallback.calendarMonth = month;
                    fallback.calendarYear = year;
                    rv[i] = fallback;
                }
                // move forward.
                startDate.plusDays(1);
            }
            // The provider's list object is emptied and refilled rather than replaced, so the
            // Observable carries that same list holding the seven entries.
            rawList.clear();
            rawList.addAll(Arrays.asList(rv));
        }
        return Observable.just(rawList);

    }

    /**
     * Streaks ending on or after the first day of the seven-day window.
     */
    final Observable loadWeekStatistics() {
        // Uses the same window start as loadWeekRecords, computed again from today.
        return Observable.just(StreakManager.getInstance().getStreaksEndingOn(getWeekStartDate()));
    }

    @Override
    public Observable<List<Streak>> observeStreaks() {
        // Deferred, so whatever ResultCallable does with this presenter runs per subscription.
        return Observable.defer(new ResultCallable(this));
    }

    /**
     * @return the last daily session for the current user.
     */
    final Observable loadStreakHistory() {
        // Looks up the user through MeUtils.getUserId, whereas loadWeekRecords reads UserSession
        // directly.
        return Observable.just(MeContentProvMgr.getInstance(context.getApplicationContext()).getLastDailySession(MeUtils.getUserId()));
    }

    @Override
    public Observable<DailySession> observeSelectedDay() {
        // Deferred through StreakCallable, which is given this presenter; nothing is loaded until
        // subscription.
        return Observable.defer(new StreakCallable(this));
    }

    /**
     * True only when the session met its step goal, its rowId differs from the one stored in the
     * PreferenceStore, and setSyncing(true) was called. On true the rowId is stored, so the same
     * call again returns false. Example: 10500 steps against a 10000 goal, no stored id and
     * enabled gives true once, then false.
     */
    @Override
    public boolean isDayCompleted(DailySession session) {
        boolean dayComplete = session.steps >= session.stepsGoalThreshold;
        PreferenceStore store = ServiceHolder.getService();
        boolean notTriggeredYet;

        // No stored id yet means nothing has fired, so any completed session qualifies.
        if (store.lastTriggeredConfettiDailySessionId.get() != null) {
            notTriggeredYet = !session.rowId.equals(store.lastTriggeredConfettiDailySessionId.get());
        } else {
            notTriggeredYet = true;
        }
        boolean success = dayComplete && notTriggeredYet && enabled;
        if (success) {
            // remember the row id of the completed daily session, so we know we don't have to trigger it again.
            store.lastTriggeredConfettiDailySessionId.set(session.rowId);
        }
        return success;
    }


    @Override
    public ConfettiPieceFactory getWeekSummary() {
        // Returns the sprite factory built at construction, the same instance on every call.
        return generator;
    }

    @Override
    public ConfettiEmissionConfig getDayDetails() {
        // Returns the shared emission settings object itself, so changes by a caller affect later
        // callers.
        return config;
    }

    @Override
    public void setSyncing(boolean visible) {
        // Only stores the flag that isDayCompleted requires to be true.
        enabled = visible;
    }

    private CalendarDate getWeekStartDate() {
        // Six days before today, so the window including today spans seven days; with today the
        // 10th, it starts on the 4th.
        return CalendarDate.today().copy().minusDays(6);
    }
}
