/*
 * Shared helpers for the daily-progress home-screen widgets: they map a quantity type code to its
 * icon and build the intents a widget uses to open the app or a detail screen.
 */
package com.dradatro.android.me.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradatro.android.me.activities.MainActivity;
import com.dradatro.android.me.activities.MeLoginActivity;
import com.dradatro.android.me.lite.R;

import o.TimeFrameHost;
import o.UserSession;

public abstract class MeAbstractAppWidgetProvider extends AppWidgetProvider {
    /**
     * Codes 0, 1, 2, 3 and 5 mean steps, distance, calories, active minutes and sleep. Code 4 and
     * any unknown code leave the image view as it was.
     */
    public static void setQuantityIcon(int type, RemoteViews remoteViews, int itemIconId) {
        switch (type) {
            case 0:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_steps);
                return;
            case 1:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_values_distance);
                return;
            case 2:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_values_calories);
                return;
            case 3:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_active_min);
                return;
            case 4:
            default:
                return;
            case 5:
                remoteViews.setImageViewResource(itemIconId, R.drawable.ic_bed);
                return;
        }
    }

    /**
     * Chooses the login screen when no user is logged in, and the main screen otherwise.
     */
    public static Intent getLaunchIntent(Context context) {
        return !UserSession.getInstance().isLoggedIn() ? new Intent(context, MeLoginActivity.class) : new Intent(context, MainActivity.class);
    }

    public static Intent createDetailIntent(Context context, int i) {
        Intent intent = new Intent(context, TimeFrameHost.class);
        intent.putExtra("DetailActivity.quantityType", i);
        intent.putExtra("DetailActivity.todayOffset", 0);
        // These are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP. The new-task flag is what
        // lets the providers start this from their receiver context.
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        return intent;
    }
}
