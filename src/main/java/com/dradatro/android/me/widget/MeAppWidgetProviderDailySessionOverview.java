/*
 * Draws the multi-item daily progress widget. onUpdate reads today's session data for the current
 * user and, for each widget instance, picks a layout from its minimum width. It then tints up to
 * five item slots by progress toward their goals and wires each slot's tap to a broadcast back to
 * this provider. onReceive turns those broadcasts into detail-screen launches and then redraws
 * every instance. Slot order and quantity types come from DailyProgressListAdapter.goalItems,
 * which buildViews and onUpdate both index by slot 0 to 4.
 */
package com.dradatro.android.me.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.dradatro.android.me.adapter.DailyProgressListAdapter;
import com.dradatro.android.me.lite.R;

import o.ColorRamp;
import o.DailySessionContract;
import o.StatsCalculator;
import o.ValueFormatter;
import o.UserSession;

public class MeAppWidgetProviderDailySessionOverview extends MeAbstractAppWidgetProvider {
    /**
     * Session data is read once and shared by all ids. Each id gets a freshly built RemoteViews,
     * which is tinted, wired and pushed. The update timestamp is saved only when data existed.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        super.onUpdate(context, appWidgetManager, iArr);
        // currentUser and its id are dereferenced directly, so a current user must be set when
        // this runs. A null result from getDailySessionData is handled below.
        DailySessionContract.DailySessionData dailySessionData = StatsCalculator.getInstance(context).getDailySessionData(UserSession.getInstance().currentUser.getId().longValue());
        int length = iArr.length;
        RemoteViews buildViews;
        ColorRamp colorRamp;
        // One adapter serves all instances, so every widget uses the same slot order.
        DailyProgressListAdapter dailyProgressListAdapter = new DailyProgressListAdapter(context);
        for (int i = 0; i < length; i++) {
            int i2 = iArr[i];
            // The instance's own minimum width chooses how many slots the layout has. See
            // buildViews.
            buildViews = buildViews(context, appWidgetManager.getAppWidgetOptions(i2).getInt("appWidgetMinWidth"), dailyProgressListAdapter);
            if (dailySessionData != null) {
                // A ColorRamp is created only when there is data to tint.
                colorRamp = new ColorRamp(context);
                // All five slots are walked whatever the width, so goalItems must hold at least
                // five entries. A slot whose type is not 0, 1, 2, 3 or 5 keeps its colour and text
                // unchanged.
                for (int i3 = 0; i3 < 5; i3++) {
                    float f;
                    int viewId;
                    int goal;
                    int value;
                    int color;
                    // In every branch the colour is value divided by goal, mapped through
                    // ColorRamp. For example, 7,500 steps against a 10,000 goal gives 0.75.
                    if (dailyProgressListAdapter.goalItems.get(i3).type == 0) {
                        // RemoteViews replays its recorded actions in order, so the tint set a few
                        // lines below is what finally stays on the icon.
                        buildViews.setInt(getItemIconId(i3), "setColorFilter", 0);
                        viewId = getItemIconId(i3);
                        goal = dailySessionData.stepsGoal;
                        value = dailySessionData.stepsValue;
                        // A zero goal takes the fixed no-goal colour instead of a ratio, so no
                        // division by zero happens.
                        if (goal == 0) {
                            // grey when no goal is set
                            color = -10987432;
                        } else {
                            f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                            color = colorRamp.getColor(f);
                        }
                        buildViews.setInt(viewId, "setColorFilter", color);
                        // The raw int and the type code 0 go to ValueFormatter, so the text is
                        // formatted for steps.
                        buildViews.setTextViewText(getItemValueId(i3), ValueFormatter.format(context, dailySessionData.stepsValue, 0));
                        // The text colour is worked out from the same goal and value as the icon
                        // tint, so both always match.
                        viewId = getItemValueId(i3);
                        goal = dailySessionData.stepsGoal;
                        value = dailySessionData.stepsValue;
                        if (goal == 0) {
                            color = -10987432;
                        } else {
                            f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                            color = colorRamp.getColor(f);
                        }
                        buildViews.setTextColor(viewId, color);
                    } else {
                        // Active minutes follow the same tint, text and colour steps, formatted
                        // with type code 3.
                        if (dailyProgressListAdapter.goalItems.get(i3).type == 3) {
                            buildViews.setInt(getItemIconId(i3), "setColorFilter", 0);
                            viewId = getItemIconId(i3);
                            goal = dailySessionData.activeMinutesGoal;
                            value = dailySessionData.activeMinutesValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setInt(viewId, "setColorFilter", color);
                            buildViews.setTextViewText(getItemValueId(i3), ValueFormatter.format(context, dailySessionData.activeMinutesValue, 3));
                            viewId = getItemValueId(i3);
                            goal = dailySessionData.activeMinutesGoal;
                            value = dailySessionData.activeMinutesValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setTextColor(viewId, color);
                        } else if (dailyProgressListAdapter.goalItems.get(i3).type == 2) {
                            buildViews.setInt(getItemIconId(i3), "setColorFilter", 0);
                            viewId = getItemIconId(i3);
                            goal = dailySessionData.caloriesGoal;
                            value = dailySessionData.caloriesValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setInt(viewId, "setColorFilter", color);
                            buildViews.setTextViewText(getItemValueId(i3), ValueFormatter.format(context, dailySessionData.caloriesValue, 2));
                            viewId = getItemValueId(i3);
                            goal = dailySessionData.caloriesGoal;
                            value = dailySessionData.caloriesValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setTextColor(viewId, color);
                        } else if (dailyProgressListAdapter.goalItems.get(i3).type == 1) {
                            buildViews.setInt(getItemIconId(i3), "setColorFilter", 0);
                            viewId = getItemIconId(i3);
                            goal = dailySessionData.distanceGoal;
                            value = dailySessionData.distanceValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setInt(viewId, "setColorFilter", color);
                            buildViews.setTextViewText(getItemValueId(i3), ValueFormatter.format(context, dailySessionData.distanceValue, 1));
                            viewId = getItemValueId(i3);
                            goal = dailySessionData.distanceGoal;
                            value = dailySessionData.distanceValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setTextColor(viewId, color);
                        } else if (dailyProgressListAdapter.goalItems.get(i3).type == 5) {
                            buildViews.setInt(getItemIconId(i3), "setColorFilter", 0);
                            viewId = getItemIconId(i3);
                            goal = dailySessionData.sleepGoal;
                            value = dailySessionData.sleepValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setInt(viewId, "setColorFilter", color);
                            buildViews.setTextViewText(getItemValueId(i3), ValueFormatter.format(context, dailySessionData.sleepValue, 5));
                            viewId = getItemValueId(i3);
                            goal = dailySessionData.sleepGoal;
                            value = dailySessionData.sleepValue;
                            if (goal == 0) {
                                color = -10987432;
                            } else {
                                f = goal == 0 ? 0.0f : ((float) value) / ((float) goal);
                                color = colorRamp.getColor(f);
                            }
                            buildViews.setTextColor(viewId, color);
                        }
                    }
                }
            }
            // With no data, the whole container opens the login or main screen. 134217728 is
            // FLAG_UPDATE_CURRENT, so an existing PendingIntent with request code 0 gets the new
            // intent's extras.
            if (dailySessionData == null) {
                buildViews.setOnClickPendingIntent(R.id.widget_daily_session_overview_container, PendingIntent.getActivity(context, 0, MeAbstractAppWidgetProvider.getLaunchIntent(context), 134217728));
            } else {
                // Each slot broadcasts to this provider with an action named after its quantity,
                // and onReceive maps that action back to a type code.
                for (int i4 = 0; i4 < 5; i4++) {
                    Intent intent;
                    int containerId;
                    if (dailyProgressListAdapter.goalItems.get(i4).type == 0) {
                        containerId = getItemContainerId(i4);
                        // The intent is explicit, addressed to getClass(), so the broadcast
                        // reaches this provider. Because each quantity has its own action, the
                        // PendingIntents stay distinct even though all use request code 0.
                        intent = new Intent(context, getClass());
                        intent.setAction("onClickSteps");
                        buildViews.setOnClickPendingIntent(containerId, PendingIntent.getBroadcast(context, 0, intent, 0));
                    } else if (dailyProgressListAdapter.goalItems.get(i4).type == 3) {
                        containerId = getItemContainerId(i4);
                        intent = new Intent(context, getClass());
                        intent.setAction("onClickActiveMinutes");
                        buildViews.setOnClickPendingIntent(containerId, PendingIntent.getBroadcast(context, 0, intent, 0));
                    } else if (dailyProgressListAdapter.goalItems.get(i4).type == 2) {
                        containerId = getItemContainerId(i4);
                        intent = new Intent(context, getClass());
                        intent.setAction("onClickCalories");
                        buildViews.setOnClickPendingIntent(containerId, PendingIntent.getBroadcast(context, 0, intent, 0));
                    } else if (dailyProgressListAdapter.goalItems.get(i4).type == 1) {
                        containerId = getItemContainerId(i4);
                        intent = new Intent(context, getClass());
                        intent.setAction("onClickDistance");
                        buildViews.setOnClickPendingIntent(containerId, PendingIntent.getBroadcast(context, 0, intent, 0));
                    } else if (dailyProgressListAdapter.goalItems.get(i4).type == 5) {
                        containerId = getItemContainerId(i4);
                        intent = new Intent(context, getClass());
                        intent.setAction("onClickSleep");
                        buildViews.setOnClickPendingIntent(containerId, PendingIntent.getBroadcast(context, 0, intent, 0));
                    }
                }
            }
            // This replaces the whole content of this instance with the views built above.
            appWidgetManager.updateAppWidget(i2, buildViews);
        }
        // commit() writes the timestamp synchronously before onUpdate returns.
        if (dailySessionData != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("widgetUpdateTimestamp", System.currentTimeMillis()).commit();
        }
    }

    /**
     * On resize, only the layout and slot icons are rebuilt from the new minimum width. Tints,
     * values and tap handlers are not set here, so the pushed views have none until the next
     * onUpdate.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int i, Bundle bundle) {
        appWidgetManager.updateAppWidget(i, buildViews(context, bundle.getInt("appWidgetMinWidth"), new DailyProgressListAdapter(context)));
    }

    /**
     * super routes the standard widget broadcasts to their callbacks. A click action then starts
     * the detail screen for its type code. Every broadcast, whatever its action, ends with a full
     * redraw of all instances of this provider.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("onClickSteps".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 0));
        } else if ("onClickActiveMinutes".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 3));
        } else if ("onClickCalories".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 2));
        } else if ("onClickDistance".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 1));
        } else if ("onClickSleep".equals(intent.getAction())) {
            context.startActivity(MeAbstractAppWidgetProvider.createDetailIntent(context, 5));
        }
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        onUpdate(context, instance, instance.getAppWidgetIds(new ComponentName(context, MeAppWidgetProviderDailySessionOverview.class)));
    }

    /**
     * Width thresholds choose the slot count: under 100 gives one, under 150 two, under 200 three,
     * under 250 four, and anything else five. For example, a minimum width of 180 picks the 3x1
     * layout with icons for slots 0 to 2. A missing width key reads as 0 and picks the single-slot
     * layout.
     */
    private static RemoteViews buildViews(Context context, int i, DailyProgressListAdapter dailyProgressListAdapter) {
        RemoteViews remoteViews;
        if (i < 100) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_1x1);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
        } else if (i < 150) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_2x1);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
        } else if (i < 200) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_3x1);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(2).type, remoteViews, R.id.widget_daily_session_overview_item_3_icon);
        } else if (i < 250) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview_4x1);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(2).type, remoteViews, R.id.widget_daily_session_overview_item_3_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(3).type, remoteViews, R.id.widget_daily_session_overview_item_4_icon);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daily_session_overview);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(0).type, remoteViews, R.id.widget_daily_session_overview_item_1_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(1).type, remoteViews, R.id.widget_daily_session_overview_item_2_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(2).type, remoteViews, R.id.widget_daily_session_overview_item_3_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(3).type, remoteViews, R.id.widget_daily_session_overview_item_4_icon);
            MeAbstractAppWidgetProvider.setQuantityIcon(dailyProgressListAdapter.goalItems.get(4).type, remoteViews, R.id.widget_daily_session_overview_item_5_icon);
        }
        return remoteViews;
    }

    /**
     * Maps slot 0 to 4 to the container view of that slot. Any other slot gives -1.
     */
    private static int getItemContainerId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_daily_session_overview_item_1_container;
            case 1:
                return R.id.widget_daily_session_overview_item_2_container;
            case 2:
                return R.id.widget_daily_session_overview_item_3_container;
            case 3:
                return R.id.widget_daily_session_overview_item_4_container;
            case 4:
                return R.id.widget_daily_session_overview_item_5_container;
            default:
                return -1;
        }
    }

    /**
     * Maps slot 0 to 4 to the icon view of that slot. Any other slot gives -1.
     */
    private static int getItemIconId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_daily_session_overview_item_1_icon;
            case 1:
                return R.id.widget_daily_session_overview_item_2_icon;
            case 2:
                return R.id.widget_daily_session_overview_item_3_icon;
            case 3:
                return R.id.widget_daily_session_overview_item_4_icon;
            case 4:
                return R.id.widget_daily_session_overview_item_5_icon;
            default:
                return -1;
        }
    }

    /**
     * Maps slot 0 to 4 to the value text view of that slot. Any other slot gives -1.
     */
    private static int getItemValueId(int i) {
        switch (i) {
            case 0:
                return R.id.widget_daily_session_overview_item_1_value;
            case 1:
                return R.id.widget_daily_session_overview_item_2_value;
            case 2:
                return R.id.widget_daily_session_overview_item_3_value;
            case 3:
                return R.id.widget_daily_session_overview_item_4_value;
            case 4:
                return R.id.widget_daily_session_overview_item_5_value;
            default:
                return -1;
        }
    }
}
