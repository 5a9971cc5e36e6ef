/*
 * Builds a notification through NotificationCompat.Builder and hides a split by platform version.
 * From SDK 16, the title, text and actions go straight onto the builder. Below that, they fill a
 * custom RemoteViews layout that is attached only when build runs. Callers may set fields in any
 * order and then call build, which lets the strategy finish before the builder produces the
 * Notification. The accent color and the content intent go on the builder on both paths.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

public class NotificationBuilder {

    private NotificationCompat.Builder builder;

    private BuilderStrategy strategy;

    public NotificationBuilder(Context context) {
        builder = new NotificationCompat.Builder(context);
        builder.setColor(context.getResources().getColor(AppResources.Colors.notificationAccent));

        // The strategy is chosen once, at construction, so one instance never mixes both paths.
        if (Build.VERSION.SDK_INT >= 16) {
            strategy = new PlatformBuilderStrategy();
        } else {
            strategy = new LegacyBuilderStrategy(context);
        }
    }

    public void setIcon(int icon) {
        builder.setSmallIcon(icon);
        // The small icon always goes on the builder; the legacy strategy also shows it inside its
        // own layout.
        strategy.setIcon(icon);
    }

    public void addAction(int icon, String title, PendingIntent intent) {
        strategy.addAction(icon, title, intent);
    }

    public void setTitle(String title) {
        strategy.setTitle(title);
    }

    public void setContentIntent(PendingIntent intent) {
        strategy.setContentIntent(intent);
    }

    public void setText(String text) {
        strategy.setText(text);
    }

    public Notification build() {
        // This must come before builder.build, because the legacy layout reaches the builder only
        // here; calling build again applies the same content again.
        strategy.apply();

        return builder.build();
    }

    interface BuilderStrategy {
        void setIcon(int iconRes);
        void addAction(int icon, String title, PendingIntent intent);
        void setTitle(String title);
        void setContentIntent(PendingIntent intent);
        void setText(String text);
        void apply();
    }

    /**
     * An inner class that shares the outer builder, so each setter writes straight into it.
     */
    class PlatformBuilderStrategy implements BuilderStrategy {
        private PlatformBuilderStrategy() {
        }

        @Override
        public void setIcon(int iconRes) {
        }

        @Override
        public void addAction(int icon, String title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
        }

        @Override
        public void setTitle(String title) {
            builder.setContentTitle(title);
        }

        @Override
        public void setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
        }

        @Override
        public void setText(String text) {
            builder.setContentText(text);
        }

        /**
         * There is nothing to finish here, since every setter has already written to the builder.
         */
        @Override
        public void apply() {
        }
    }

    class LegacyBuilderStrategy implements BuilderStrategy {
        private RemoteViews remoteViews;
        private int index = 0;
        /**
         * The legacy layout has two action slots; actions beyond these are dropped.
         */
        private int[] actionIds = {
                AppResources.Ids.notificationActionFirst,
                AppResources.Ids.notificationActionSecond,
        };

        public LegacyBuilderStrategy(Context context) {
            remoteViews = new RemoteViews(context.getPackageName(), AppResources.Layouts.notificationLegacy);
        }

        @Override
        public void setIcon(int iconRes) {
            remoteViews.setImageViewResource(AppResources.Ids.notificationIcon, iconRes);
        }

        @Override
        public void addAction(int icon, String title, PendingIntent intent) {
            // index keeps growing past the slots: calls at index 0 and 1 fill the two slots, and
            // the call at index 2 fails this check and changes nothing.
            if (index < actionIds.length) {
                remoteViews.setOnClickPendingIntent(actionIds[index], intent);
                remoteViews.setImageViewResource(actionIds[index], icon);
                remoteViews.setViewVisibility(actionIds[index], View.VISIBLE);
            }
            index++;
        }

        @Override
        public void setTitle(String title) {
            remoteViews.setTextViewText(AppResources.Ids.notificationTitle, title);
            // The title and text views are made visible only once they are set.
            remoteViews.setViewVisibility(AppResources.Ids.notificationTitle, View.VISIBLE);
        }

        @Override
        public void setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
        }

        @Override
        public void setText(String text) {
            remoteViews.setTextViewText(AppResources.Ids.notificationText, text);
            remoteViews.setViewVisibility(AppResources.Ids.notificationText, View.VISIBLE);
        }

        @Override
        public void apply() {
            builder.setContent(remoteViews);
        }
    }
}
