/*
 * Checks the streak popup and the two views it draws with. openRecordStreakOfThreeDays saves goal
 * sessions for three, two and one days ago and reloads StreakManager. It then starts the popup
 * with the record-streak type, so both popup tests share the same stored data. The view tests draw
 * a StreakIndicatorView and two StreakGraphView instances into bitmaps. They lay the views out by
 * hand through layOut and compare pixels. goalDay gives every stored or graphed day 12,000 steps
 * against a 10,000 goal.
 */
package com.dradatro.android.me.modules.main.streaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.core.CalendarDate;
import app.core.FreshProcess;
import app.core.MeUtils;
import app.core.SessionColumns;
import app.core.StreakGraphView;
import app.core.StreakIndicatorView;
import app.core.StreakManager;

/**
 * Streak popup: three goal days in a row before today make the record streak, which the popup shows
 * when the progress card opens it; without a type it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class StreakPopupActivityTest {

    @Test
    public void showsTheRecordStreakOfTheStoredGoalDays() throws Exception {
        FreshProcess.start();
        Context context = RuntimeEnvironment.getApplication();
        StreakPopupActivity popup = openRecordStreakOfThreeDays(context);

        // Three consecutive goal days make a longest streak of length 3.
        assertEquals(3, StreakManager.getInstance().getLongestStreak().getLength());
        assertEquals(context.getString(R.string.streak_popup_current_record_headline), text(popup, R.id.activity_streak_popup_headline));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.activity_streak_popup_call_to_action).getVisibility());

        // An intent without a StreakPopupActivity.type extra makes the popup finish during setup.
        assertTrue(Robolectric.buildActivity(StreakPopupActivity.class, new Intent(context, StreakPopupActivity.class)).setup().get().isFinishing());
    }

    /** West of UTC the popup names the days that were stored, not the day before each. */
    @Test
    public void showsTheStoredDaysInAZoneWestOfUtc() throws Exception {
        // The default zone is saved here and restored in the finally block, so later tests in the
        // same JVM run in their usual zone.
        TimeZone original = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            FreshProcess.start();
            Context context = RuntimeEnvironment.getApplication();
            StreakPopupActivity popup = openRecordStreakOfThreeDays(context);

            // The expected range runs from three days ago to yesterday, the first and last stored
            // days.
            CalendarDate first = CalendarDate.today().minusDays(3);
            CalendarDate last = CalendarDate.today().minusDays(1);
            // Builds the formatter from the default date pattern, in the locale the app's
            // resources are configured with.
            SimpleDateFormat format = new SimpleDateFormat(((SimpleDateFormat) SimpleDateFormat.getDateInstance()).toLocalizedPattern(),
                    context.getResources().getConfiguration().locale);
            // GregorianCalendar counts months from 0 while CalendarDate counts from 1. For
            // example, March is 3 in CalendarDate and becomes 2 here.
            String start = format.format(new GregorianCalendar(first.year, first.month - 1, first.day).getTime());
            String end = format.format(new GregorianCalendar(last.year, last.month - 1, last.day).getTime());
            assertEquals(context.getString(R.string.streak_popup_current_record_subline, start, end), text(popup, R.id.activity_streak_popup_subline));
        } finally {
            TimeZone.setDefault(original);
        }
    }

    /** A colour set at once right after an animated change stays, as the popup sets the streak colours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anInstantColourChangeStaysAfterAnEarlierAnimatedOne() {
        StreakIndicatorView streak = new StreakIndicatorView(RuntimeEnvironment.getApplication());
        streak.layout(0, 0, 200, 200);
        // The first call animates to red. The second, with false, sets blue at once while that
        // animation may still be running.
        streak.setColor(Color.RED, Color.BLACK);
        streak.setColor(Color.BLUE, Color.BLACK, false);
        // Idling the looper for a second lets the red animation run out, so a late animation frame
        // would show up as a wrong colour below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        streak.draw(new Canvas(screen));
        assertEquals(Color.BLUE, screen.getPixel(100, 15)); // inside the hexagon, above the icon
    }

    /** A streak animated into the week graph stays when the graph is laid out again, as one given with the week. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStreakAnimatedIntoTheWeekGraphStaysAfterALayout() {
        Context context = RuntimeEnvironment.getApplication();
        // The streak covers two days ago through today, three days in all.
        Streak streak = new Streak(CalendarDate.today().minusDays(2), CalendarDate.today());
        // This graph starts without streaks at 640 px, gets the streak by animation and is then
        // laid out again at 720 px.
        StreakGraphView animated = weekGraph(context, 640, new ArrayList<Streak>());
        animated.animateChanges(null, streak);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layOut(animated, 720);
        // The reference graph is built directly at 720 px with the streak in its list.
        StreakGraphView given = weekGraph(context, 720, new ArrayList<>(Arrays.asList(streak)));

        // sameAs compares size, config and every pixel, so the two graphs must draw identically.
        assertTrue(drawn(given).sameAs(drawn(animated)));
    }

    /** The week to today, each day over its goal, in a graph laid out that wide. */
    private static StreakGraphView weekGraph(Context context, int width, List<Streak> streaks) {
        List<SessionColumns.DailySession> days = new ArrayList<>();
        // Counts down from 6 to 0, so the list runs oldest first and index 6 is today.
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            days.add(goalDay(CalendarDate.today().minusDays(daysAgo)));
        }
        StreakGraphView graph = new StreakGraphView(context);
        // The graph is laid out before it receives values, and the last day, today, is passed as
        // the second argument.
        layOut(graph, width);
        graph.setValues(days, days.get(6), streaks);
        return graph;
    }

    /** A day over its goal: 12,000 steps of 10,000. */
    private static SessionColumns.DailySession goalDay(CalendarDate day) {
        SessionColumns.DailySession session = new SessionColumns.DailySession();
        session.calendarYear = day.year;
        session.calendarMonth = day.month;
        session.calendarDay = day.day;
        session.steps = 12000;
        session.stepsGoalThreshold = 10000;
        return session;
    }

    private static void layOut(View view, int width) {
        // Both sides are EXACTLY, so the view measures at the given width and always at 360 px
        // high.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 360);
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the size that layOut gave the view.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /** Stores three goal days before today and opens the record popup as StreakCompactView starts it. */
    private static StreakPopupActivity openRecordStreakOfThreeDays(Context context) {
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(RuntimeEnvironment.getApplication()));
        // Saves sessions for three, two and one days ago and none for today, so the streak ends
        // yesterday.
        for (int daysAgo = 3; daysAgo >= 1; daysAgo--) {
            SessionColumns.DailySession session = goalDay(CalendarDate.today().minusDays(daysAgo));
            // Each session is tagged with the current user's id, as MeUtils reports it.
            session.userId = MeUtils.getUserId();
            session.save(context);
        }
        // The streaks are loaded only after all three sessions are saved, so StreakManager sees
        // the full run.
        StreakManager.getInstance().loadStreaks(context);

        Intent intent = new Intent(context, StreakPopupActivity.class)
                .putExtra("StreakPopupActivity.type", StreakManager.StreakState.RecordStreak)
                .putExtra("StreakPopupActivity.x", 540).putExtra("StreakPopupActivity.y", 0);
        return Robolectric.buildActivity(StreakPopupActivity.class, intent).setup().get();
    }

    private static String text(StreakPopupActivity popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }
}
