/*
 * Feeds a list with one row per daily metric, each a ProgressItem whose type doubles as its stable
 * id. Row order comes from a saved preference of comma-joined types: sortItems applies it at
 * construction and on demand, and onFinished writes the current order back. getView binds rows
 * through a ViewHolder and hides the row whose id onTick recorded. For the sleep row it returns a
 * shared upsell view when upsellState is INSTALL_SLEEP_BETTER. Clicks from rows and from the
 * upsell view go to an UpsellListener.
 */
package com.dradatro.android.me.modules.main.daily_progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.core.MetricDefaults;
import app.core.ProgressBarView;
import app.core.ProgressLevelColors;
import app.core.ServiceHolder;
import app.core.TimeListener;
import app.core.UserSession;

/**
 * Adapter for the daily progress list, one row per metric type, ordered as saved in dailyProgressItemsSortOrder.
 * Its TimeListener callbacks drive drag state: onTick carries the dragged item's id and onFinished
 * saves the new order.
 */
@Instrumented
public class DailyProgressListAdapter extends BaseAdapter implements TimeListener {
    private final Context context;
    /**
     * Holds only the five items added in the constructor; this class reorders them but never adds
     * or removes any.
     */
    private List<ProgressItem> items = new ArrayList<>();
    private ProgressLevelColors progressColors;
    /**
     * Both flags are passed into every bind; onTick and onFinished turn them off so rows rebound
     * during or after a drag do not replay the progress or difference animations.
     */
    private boolean animateProgress = false;
    private boolean animateDiff = false;
    /**
     * Decides the sleep row: INSTALL_SLEEP_BETTER replaces it with upsellView, ADD_MANUAL_SLEEP
     * shows the add-sleep button instead of the goal text, and GONE shows the normal row.
     */
    private SleepUpsellState upsellState = SleepUpsellState.GONE;
    /**
     * One shared instance, inflated once. It never gets a tag, so when the list hands it back as
     * convertView, getView inflates a fresh row instead of reusing it.
     */
    private View upsellView;
    private UpsellListener upsellListener;
    /**
     * -1 means no drag is in progress, and it is also what getItemId returns for an out-of-range
     * position.
     */
    private long dragItemId = -1;

    public DailyProgressListAdapter(Context context) {
        this.context = context;
        this.progressColors = new ProgressLevelColors(context);
        initUpsellView();

        // Types: 0 = steps, 3 = active minutes, 2 = calories, 1 = distance, 5 = sleep
        items.add(new ProgressItem(0));
        items.add(new ProgressItem(3));
        items.add(new ProgressItem(2));
        items.add(new ProgressItem(1));
        items.add(new ProgressItem(5));
        // Applies any saved order; with none saved, the insertion order above is kept.
        sortItems();
    }

    /**
     * Returns a format pattern rather than final text. bind passes the item's goal as value and
     * the item's value as goal, so the steps plural is picked by the item's value, while the
     * distance unit wording and the hydration parentheses depend on the goal.
     */
    private static String buildGoalText(Context context, int value, int type, int goal) {
        final boolean isMetric = UserSession.getInstance().isMetric();
        String text = "";

        int subTextId = 0;

        switch (type) {
            case 0:
                text = context.getResources().getQuantityString(R.plurals.steps, goal);
                break;
            case 3:
                if (value == 1) {
                    text = context.getString(R.string.active_minute);
                } else {
                    text = context.getString(R.string.active_minutes);
                }
                break;
            case 2:
                text = context.getString(R.string.calories);

                break;
            case 1:
                text = context.getString(R.string.distance);
                // Trace for metric units: value 0 keeps the label and gets the short unit in
                // parentheses below, exactly 1000 replaces the label with R.string.kilometer, and
                // any other value with R.string.kilometers, which a non-Polish locale then
                // prefixes with "%1$s ".
                if (value == 0) {
                    subTextId = isMetric ? R.string.km_short : R.string.miles_short;
                } else if (value == 1000) {
                    subTextId = isMetric ? R.string.kilometer : R.string.mile;
                } else {
                    subTextId = isMetric ? R.string.kilometers : R.string.miles;
                }

                break;
            case 4:
                text = context.getString(R.string.hydration);
                subTextId = isMetric ? R.string.milli_litre_short : R.string.ounce_short;
                break;
            case 5:
                text = context.getString(R.string.sleep);
                break;
        }

        // Only distance and hydration set a unit. A value of 0 keeps the label with the unit in
        // parentheses, and any other value shows the unit alone.
        if (subTextId != 0) {
            if (value == 0) {
                text = text + " (" + context.getString(subTextId) + ")";
            } else {
                text = context.getString(subTextId);
            }
        }

        //Polish places the formatted value after the label, other languages place it at the beginning of the text
        if (type != 0) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("pl")) {
                text = text + ": %1$s";
            } else {
                text = "%1$s " + text;
            }
        }
        // Type 0 gets no placeholder, so the goal value bind passes to String.format appears only
        // if the steps plural holds one itself.
        return text;
    }

    private static int getIconRes(int type) {
        switch (type) {
            case 0:
                return R.drawable.ic_steps;
            case 3:
                return R.drawable.ic_active_minutes;
            case 2:
                return R.drawable.ic_values_calories;
            case 1:
                return R.drawable.ic_values_distance;
            case 4:
                return R.drawable.ic_values_dehydration;
            case 5:
                return R.drawable.ic_bed;
            default:
                return 0;
        }
    }

    /**
     * Both buttons read upsellListener when clicked rather than when wired, and do nothing while
     * it is null.
     */
    public void initUpsellView() {
        upsellView = LayoutInflater.from(context).inflate(R.layout.list_item_sleep_upselling, null, false);
        View viewById = upsellView.findViewById(R.id.list_item_sleep_upselling_install);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upsellListener != null) {
                    upsellListener.onInstallClick();
                }
            }
        };
        if (!(viewById instanceof View)) {
            viewById.setOnClickListener(onClickListener);
        } else {
            ViewInstrumentation.setOnClickListener(viewById, onClickListener);
        }
        viewById = upsellView.findViewById(R.id.list_item_sleep_upselling_dismiss);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upsellListener != null) {
                    upsellListener.onDismissClick();
                }
            }
        };
        if (!(viewById instanceof View)) {
            viewById.setOnClickListener(onClickListener);
        } else {
            ViewInstrumentation.setOnClickListener(viewById, onClickListener);
        }
    }

    /**
     * dailyProgressItemsSortOrder holds type ids joined by commas, as written by onFinished, e.g. "5,0,3,2,1".
     * An empty value leaves the order untouched and skips notifyDataSetChanged. Each entry goes
     * through Integer.valueOf, so a non-numeric one throws NumberFormatException.
     */
    public void sortItems() {
        String goals = ServiceHolder.getService().dailyProgressItemsSortOrder.get();

        if (!TextUtils.isEmpty(goals)) {
            String[] stringIds = goals.split(",");
            final Integer[] ids = new Integer[stringIds.length];
            for (int i = 0; i < stringIds.length; ++i) {
                ids[i] = Integer.valueOf(stringIds[i]);
            }

            // Walks ids in saved order and ranks first whichever item's type appears first. Items
            // whose types are absent compare equal to each other and sort after every listed one.
            // Example with "5,0,3,2,1": comparing steps (0) with sleep (5) meets 5 first and
            // returns 1, so sleep moves ahead. Collections.sort is stable, so equal items keep
            // their current order.
            Collections.sort(items, new Comparator<ProgressItem>() {
                @Override
                public int compare(ProgressItem lhs, ProgressItem rhs) {
                    for (int id : ids) {
                        if (id == lhs.type) {
                            return -1;
                        }

                        if (id == rhs.type) {
                            return 1;
                        }
                    }

                    return 0;
                }
            });

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getProgressItem(position);
    }

    public ProgressItem getProgressItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are metric types, fixed per item, which is why hasStableIds can return true.
     */
    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()) {
            return getProgressItem(position).type;
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Untagged views, such as the shared upsellView handed back for recycling, are not reused;
        // a new row and holder are built instead.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_goal, parent, false);
            viewHolder = new ViewHolder(convertView, this.context, this.progressColors, this.upsellListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item currently being dragged stays hidden in the list
        if (dragItemId != -1 && getItemId(position) == dragItemId) {
            // The hidden row is not rebound, so it keeps whatever content it last showed.
            convertView.setVisibility(View.INVISIBLE);
        } else {
            // Checked only for rows that are not being dragged, so a dragged sleep row stays the
            // hidden normal row rather than the upsell view.
            boolean showSleepUpsellView = items.get(position).type == 5 && upsellState == SleepUpsellState.INSTALL_SLEEP_BETTER;
            if (showSleepUpsellView) {
                return upsellView;
            }
            // Reset because a recycled row may have been hidden while it held the dragged item.
            convertView.setVisibility(View.VISIBLE);
            viewHolder.bind(position, items.get(position), animateProgress, animateDiff, upsellState);
        }

        return convertView;
    }

    /**
     * The time argument is reused as an id. -1 ends the hidden-row state; any other value hides
     * the row whose getItemId matches and turns off both animations.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        dragItemId = millisUntilFinished;
        if (millisUntilFinished != -1) {
            animateProgress = false;
            animateDiff = false;
        }
    }

    @Override
    public void onFinished() {
        dragItemId = -1;
        animateProgress = false;
        animateDiff = false;

        // ProgressItem.toString returns the type, so this yields the same comma-joined format
        // sortItems parses, e.g. "5,0,3,2,1" in current list order.
        String commaSeparatedString = TextUtils.join(",", items);
        ServiceHolder.getService().dailyProgressItemsSortOrder.set(commaSeparatedString);
        ServiceHolder.getService().dailyProgressItemsSortOrder.notifyChanged();
    }

    /**
     * The upsell listener is captured when the holder is created, so each holder keeps the
     * listener the adapter had at that moment.
     */
    static class ViewHolder {
        @BindView(R.id.list_item_goal_icon)
        ImageView icon;
        @BindView(R.id.list_item_goal_value)
        TextView value;
        @BindView(R.id.list_item_goal_diff)
        TextView diff;
        @BindView(R.id.list_item_goal_goal)
        TextView goal;
        @BindView(R.id.list_item_goal_add_sleep_button)
        View addSleepView;
        @BindView(R.id.list_item_goal_progress)
        ProgressBarView progressBar;

        private Context context;
        private ProgressLevelColors progressColors;
        /**
         * Starts as 4 dp and is converted to pixels in the constructor, e.g. 8 px at a density of
         * 2.0; it sets how far the difference text slides.
         */
        private int diffOffset = 4;
        private UpsellListener listener;
        /**
         * Type of the item last bound; the delayed icon restore checks it so a holder recycled for
         * another row keeps that row's icon.
         */
        private int boundType = -1;

        public ViewHolder(View v, Context c, ProgressLevelColors progressColors, UpsellListener listener) {
            super();
            ButterKnife.bind(this, v);
            this.context = c;
            this.progressColors = progressColors;
            this.listener = listener;
            this.diffOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, diffOffset, c.getResources().getDisplayMetrics());
        }

        @OnClick(R.id.list_item_goal_add_sleep_button)
        public void performAddSleepClick() {
            if (listener != null) {
                listener.onAddSleepClick();
            }
        }

        /**
         * Resets goal and add-sleep visibility on every call because holders are reused across
         * rows. Progress is value/goal: 7500 of 10000 gives 0.75, which picks the icon tint. With
         * a zero goal the progress is 0, the bar is hidden, the tint stays fixed and the goal
         * value is blank.
         */
        public void bind(int position, ProgressItem progressItem, boolean animateProgress, boolean animateDiff, SleepUpsellState sleepUpsellState) {
            final boolean isGoalZero = progressItem.goal == 0;
            float progress = isGoalZero ? 0.0f : (float) progressItem.value / progressItem.goal;

            // Gray when no goal is set
            int color = -10987432;

            if (!isGoalZero) {
                color = progressColors.getColorFor(progress);
            }

            this.boundType = progressItem.type;
            this.icon.setImageResource(DailyProgressListAdapter.getIconRes(progressItem.type));
            this.icon.setColorFilter(color);

            this.value.setText(MetricDefaults.formatValue(this.context, progressItem.value, progressItem.type, false));
            this.progressBar.setVisibility(isGoalZero ? View.GONE : View.VISIBLE);

            String goalText = DailyProgressListAdapter.buildGoalText(this.context, progressItem.goal, progressItem.type, progressItem.value);
            String goalValue = isGoalZero ? "" : MetricDefaults.formatValue(this.context, progressItem.goal, progressItem.type, false);
            // goalText's %1$s receives goalValue; e.g. for calories with goal 2000, the formatted
            // 2000 is placed before the calories label.
            this.goal.setText(String.format(goalText, goalValue));

            this.progressBar.setProgress(progress, animateProgress);


            this.goal.setVisibility(View.VISIBLE);
            this.addSleepView.setVisibility(View.GONE);

            //Override visibilities if "Add Sleep" should be shown
            if (progressItem.type == 5) {
                // Other states keep the defaults set above; a sleep row never reaches bind in
                // INSTALL_SLEEP_BETTER, because getView returns upsellView instead.
                switch (sleepUpsellState) {
                    case ADD_MANUAL_SLEEP:
                        this.goal.setVisibility(View.INVISIBLE);
                        this.addSleepView.setVisibility(View.VISIBLE);

                        break;
                }
            }

            // A difference of 0 is coloured red but is then hidden by hasDifference.
            if (progressItem.difference > 0) {
                this.diff.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else {
                this.diff.setTextColor(ContextCompat.getColor(context, R.color.red));
            }

            if (progressItem.hasDifference()) {
                this.diff.setVisibility(View.VISIBLE);
                // The sign is written as text and the magnitude is formatted from Math.abs, so
                // -250 calories shows "- " followed by the formatted 250.
                String sign = progressItem.difference < 0 ? "- " : "+ ";
                this.diff.setText(sign + MetricDefaults.formatValue(this.context, Math.abs(progressItem.difference), progressItem.type, false));
            } else {
                this.diff.setVisibility(View.GONE);
            }

            // Slides the difference in from -diffOffset to 0 while fading in over 200 ms,
            // staggered by 100 ms per position, so row 3 starts after 300 ms. When that ends, it
            // slides on to +diffOffset and fades out after a 5000 ms delay.
            if (animateDiff) {
                this.diff.setAlpha(0);
                this.diff.setTranslationX(-this.diffOffset);
                diff.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(200)
                        .setStartDelay((position) * 100)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                diff.animate().translationX(diffOffset).alpha(0).setDuration(200).setStartDelay(5000);
                            }
                        });
            }

            // Shows the goal-reached icon, then after 3500 ms restores the type's icon set above,
            // but only if the holder still shows the same type. The no-argument Handler posts to
            // the looper of the thread that called bind.
            if (progressItem.goalReached) {
                final Drawable oldDrawable = this.icon.getDrawable();
                final int reachedType = progressItem.type;

                animateIconSwap(this.context.getResources().getDrawable(R.drawable.ic_orbit_goal_reached));
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (boundType == reachedType) {
                            animateIconSwap(oldDrawable);
                        }
                    }
                };

                handler.sendEmptyMessageDelayed(0, 3500);
            }
        }

        /**
         * Shrinks and fades the icon over 500 ms after a 500 ms delay, swaps the drawable at the
         * end, then grows it back over 500 ms, about 1.5 s in all.
         */
        private void animateIconSwap(final Drawable drawable) {
            this.icon.animate().
                    scaleX(0).
                    scaleY(0).
                    alpha(0).
                    setDuration(500).
                    setStartDelay(500).
                    setInterpolator(new AccelerateDecelerateInterpolator()).
                    withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageDrawable(drawable);
                            icon.animate().scaleX(1).scaleY(1).alpha(1).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                        }
                    }).start();
        }
    }

    /**
     * Mutable holder of one metric's numbers; type is its only identity and serves as both list id
     * and saved sort key.
     */
    public static class ProgressItem {
        // 0 = steps, 1 = distance, 2 = calories, 3 = active minutes, 4 = hydration, 5 = sleep
        public final int type;
        public int extra = 0;
        public int value = 0;
        public int goal = 0;
        public int difference = 0;
        public boolean goalReached = false;

        public ProgressItem(int type) {
            this.type = type;
        }

        /**
         * Distance needs a magnitude of at least 10 to count, so a difference of 5 is hidden for
         * distance but shown for steps.
         */
        public boolean hasDifference() {
            switch (type) {
                case 1:
                    return Math.abs(difference) >= 10;
                default:
                    return difference != 0;
            }
        }

        @Override
        public String toString() {
            return String.valueOf(type);
        }
    }

    /**
     * Install and dismiss come from upsellView's buttons, and add sleep comes from a row's
     * add-sleep button through its holder.
     */
    public interface UpsellListener {
        void onInstallClick();

        void onDismissClick();

        void onAddSleepClick();
    }

    public enum SleepUpsellState {
        ADD_MANUAL_SLEEP,
        INSTALL_SLEEP_BETTER,
        GONE
    }
}
