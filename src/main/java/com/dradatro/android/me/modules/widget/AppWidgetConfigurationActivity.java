package com.dradatro.android.me.modules.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.me.lite.R;

/**
 * Started by the launcher when a widget is placed: the user picks the metric the widget shows.
 * The choice is stored per widget id under "prefSmallWidgetBaseId" plus the id (0 steps,
 * 1 distance, 2 calories, 3 active minutes, 5 sleep), where the widget providers read it; the
 * widget is then updated and placed. Leaving without a choice cancels the widget.
 */
public class AppWidgetConfigurationActivity extends AppCompatActivity {

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until a metric is chosen, backing out removes the widget again.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        setContentView(R.layout.meparts_activity_app_widget_configuration);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public void addStepWidget(View view) {
        addWidget(0);
    }

    public void addDistanceWidget(View view) {
        addWidget(1);
    }

    public void addCaloriesWidget(View view) {
        addWidget(2);
    }

    public void addActiveMinutesWidget(View view) {
        addWidget(3);
    }

    public void addSleepWidget(View view) {
        addWidget(5);
    }

    private void addWidget(int widgetBase) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("prefSmallWidgetBaseId" + appWidgetId, widgetBase)
                .apply();

        // Lets the provider of this widget draw it with the chosen metric.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        android.appwidget.AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.setComponent(info != null ? info.provider : new ComponentName(this, MeAppWidgetProviderDailySessionOverviewSmall.class));
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        sendBroadcast(update);

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, result);
        finish();
    }
}
