/*
 * Backs a reorderable list of daily goal rows. It keeps a list of GoalItem values, fills each
 * recycled row through a ViewHolder with an icon, a formatted value, a goal label, a progress bar
 * and a signed diff tooltip, and persists the row order. On construction the order is read from
 * the goalOrder setting in AppSettingsStore, and saveOrder writes it back as comma-joined item
 * types. While a row is being moved, a hidden item id blanks that row and turns the animations
 * off. The upsell state alters or replaces the type-5 row, and badgeShownTypes plus a per-holder
 * Handler run a one-time goal-reached icon swap.
 */
package com.dradatro.android.me.adapter;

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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import common.AnimatedProgressBar;
import common.AppSettings;
import common.AppSettingsStore;
import common.ColorRamp;
import common.FontLoader;
import common.Fonts;
import common.OrderedAdapter;
import common.UserSession;
import common.ValueFormatter;

public final class DailyProgressListAdapter extends BaseAdapter implements OrderedAdapter
{

    /**
     * Callbacks for the upsell row and the add-sleep button. Every call site in this file checks
     * for a null listener first.
     */
    public interface SleepUpsellListener
    {

        void onDismiss();

        void onAddSleepClick();

        void onInstallClick();
    }

    /**
     * INSTALL_SLEEP_BETTER replaces the type-5 row with the shared upsell view. ADD_MANUAL_SLEEP
     * keeps that row but shows the add-sleep button where the goal text would be. GONE renders the
     * row normally.
     */
    public enum UpsellState
    {

        ADD_MANUAL_SLEEP, INSTALL_SLEEP_BETTER, GONE
    }

    /**
     * Holds the numbers for one row. type never changes and doubles as the stable item id and as
     * the key in the persisted order. A goal of 0 means the row has no progress bar and no goal
     * value.
     */
    public static final class GoalItem
    {

        public final int type;
        public int startValue;
        public int value;
        public int goal;
        /**
         * Signed change shown in the tooltip. A positive value is colored green, and zero or a
         * negative value is colored red.
         */
        public int diff;
        public boolean goalReached;

        public GoalItem(int i)
        {
            startValue = 0;
            value = 0;
            goal = 0;
            diff = 0;
            goalReached = false;
            type = i;
        }

        @Override
        public String toString()
        {
            // Returning the type lets TextUtils.join in saveOrder produce strings such as
            // "0,3,2,1,5".
            return String.valueOf(type);
        }
    }

    /**
     * Created once per inflated row and stored as the view's tag. The listener is captured at
     * construction, so a listener assigned to the adapter later only reaches holders created after
     * that.
     */
    static class ViewHolder
    {

        @InjectView(R.id.list_item_goal_icon)
        ImageView icon;
        @InjectView(R.id.list_item_goal_value)
        TextView value;
        @InjectView(R.id.list_item_goal_diff)
        TextView diff;
        @InjectView(R.id.list_item_goal_goal)
        TextView goal;
        Context context;
        @InjectView(R.id.list_item_goal_add_sleep_button)
        View addSleepView;
        ColorRamp progressColors;
        int slideDistance;
        @InjectView(R.id.list_item_goal_progress)
        AnimatedProgressBar progressBar;
        private SleepUpsellListener listener;
        /**
         * Pending goal-reached restore for this row. getView removes its queued message on every
         * rebind, so a restore cannot swap an old icon onto a different item.
         */
        Handler iconRestore;

        /**
         * slideDistance starts as 4 and is then converted to pixels with unit 1, which is
         * TypedValue.COMPLEX_UNIT_DIP. For example, at a display density of 2.0 it becomes 8 px.
         */
        public ViewHolder(View v, Context context, ColorRamp colors, SleepUpsellListener sleepUpsellListener)
        {
            slideDistance = 4;
            ButterKnife.inject(this, v);
            this.context = context;
            progressColors = colors;
            listener = sleepUpsellListener;
            Context goalContext = goal.getContext();
            // The typeface is loaded once into the static Fonts.robotoMedium and then shared by
            // every holder.
            if (Fonts.robotoMedium == null)
            {
                Fonts.robotoMedium = FontLoader.loadTypeface(goalContext, "fonts/Roboto-Medium.ttf");
            }
            goal.setTypeface(Fonts.robotoMedium);
            // slide distance is given in dp
            slideDistance = (int) TypedValue.applyDimension(1, (float) slideDistance, context.getResources().getDisplayMetrics());
        }

        @OnClick({R.id.list_item_goal_add_sleep_button})
        public void performAddSleepClick()
        {
            if (listener != null)
            {
                listener.onAddSleepClick();
            }
        }

        // shrinks the icon away, then grows it back with the new drawable
        final void swapIcon(final Drawable drawable)
        {
            // The shrink waits 500 ms and then runs for 500 ms. The end action sets the new
            // drawable and grows it back over another 500 ms, so one swap takes about 1.5 s.
            icon.animate().scaleX(0).scaleY(0).alpha(0).setDuration(500).setStartDelay(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    icon.setImageDrawable(drawable);
                    icon.animate().scaleX(1).scaleY(1).alpha(1).setDuration(500)
                            .setInterpolator(new AccelerateDecelerateInterpolator()).start();
                }
            }).start();
        }
    }

    /**
     * Built once per adapter and shared by all holders to map a progress fraction to a tint.
     */
    private ColorRamp progressColors;
    /**
     * The list order is the display order, and it is what saveOrder persists.
     */
    public List<GoalItem> goalItems = new ArrayList<GoalItem>();
    /**
     * Read on each getView. setHiddenItemId (with a real id) and saveOrder both reset this flag
     * and animateDiff to false.
     */
    public boolean animateProgress = false;
    public boolean animateDiff = false;
    public UpsellState upsellState = UpsellState.GONE;
    public SleepUpsellListener listener;
    /**
     * -1 means that no row is hidden.
     */
    private long hiddenItemId = -1;
    /**
     * Inflated once and returned as is for the type-5 row while the state is INSTALL_SLEEP_BETTER.
     * It carries no ViewHolder tag.
     */
    private View upsellView;
    private final Context context;
    /**
     * Types whose goal-reached swap has already played. A type is removed once its goal is no
     * longer reached, so the swap plays again the next time the goal is reached.
     */
    private final Set<Integer> badgeShownTypes = new HashSet<Integer>();

    @Override
    public Object getItem(int i)
    {
        return goalItems.get(i);
    }

    public DailyProgressListAdapter(Context context)
    {
        this.context = context;
        progressColors = new ColorRamp(context);
        upsellView = LayoutInflater.from(context).inflate(R.layout.list_item_sleep_upselling, null, false);
        upsellView.findViewById(R.id.list_item_sleep_upselling_install).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onInstallClick();
                }
            }
        });
        upsellView.findViewById(R.id.list_item_sleep_upselling_dismiss).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onDismiss();
                }
            }
        });
        // Default order of the five items, used whenever no order has been saved.
        goalItems.add(new GoalItem(0));
        goalItems.add(new GoalItem(3));
        goalItems.add(new GoalItem(2));
        goalItems.add(new GoalItem(1));
        goalItems.add(new GoalItem(5));
        applySavedOrder();
    }

    /**
     * An empty saved order leaves the list unchanged and sends no notification. A token that is
     * not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public void applySavedOrder()
    {
        if (AppSettingsStore.settings == null)
        {
            AppSettingsStore.settings = new AppSettings();
        }
        String itemOrder = AppSettingsStore.settings.goalOrder.get();
        if (!(TextUtils.isEmpty(itemOrder)))
        {
            String[] splittedString = itemOrder.split(",");
            final Integer[] ids = new Integer[splittedString.length];
            for (int i = 0; i < splittedString.length; i++)
            {
                ids[i] = Integer.valueOf(splittedString[i]);
            }
            // items come first in the order their types were saved
            Collections.sort(goalItems, new Comparator<GoalItem>()
            {

                @Override
                public int compare(GoalItem g1, GoalItem g2)
                {
                    // Trace with the saved order "5,0" and the types 3 and 5: the first id, 5,
                    // matches g2, so the method returns 1 and 5 sorts ahead of 3. Types missing
                    // from the saved order compare as equal and, because Collections.sort is
                    // stable, keep their relative order.
                    for (Integer i : ids)
                    {
                        if (i.intValue() == g1.type)
                        {
                            return -1;
                        }
                        if (i.intValue() == g2.type)
                        {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search by type, which returns null when no item has that type.
     */
    public GoalItem getItemById(int i)
    {
        for (GoalItem goalItem : goalItems)
        {
            if (goalItem.type == i)
            {
                return goalItem;
            }
        }
        return null;
    }

    @Override
    public int getCount()
    {
        return goalItems.size();
    }

    @Override
    public long getItemId(int i)
    {
        // Out-of-range positions return -1, which is also the value for "no hidden id", so they
        // never match a hidden row.
        if (i < 0 || i >= goalItems.size())
        {
            return -1;
        }
        else
        {
            return goalItems.get(i).type;
        }
    }

    @Override
    public void setHiddenItemId(long id)
    {
        hiddenItemId = id;
        if (id != -1)
        {
            animateProgress = false;
            animateDiff = false;
        }
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public void saveOrder()
    {
        // Clears the hidden row and the animation flags before persisting. notifyChanged follows
        // set so that observers of goalOrder see the new value.
        hiddenItemId = -1;
        animateProgress = false;
        animateDiff = false;
        String joinedIds = TextUtils.join(",", goalItems);
        if (AppSettingsStore.settings == null)
        {
            AppSettingsStore.settings = new AppSettings();
        }
        AppSettingsStore.settings.goalOrder.set(joinedIds);
        if (AppSettingsStore.settings == null)
        {
            AppSettingsStore.settings = new AppSettings();
        }
        AppSettingsStore.settings.goalOrder.notifyChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // A recycled view without a tag, such as upsellView, is not reused, and a fresh row is
        // inflated in its place.
        if (view == null || view.getTag() == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_goal, viewGroup, false);
            holder = new ViewHolder(view, context, progressColors, listener);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        // The hidden row is only made invisible and is not rebound, so it keeps whatever it last
        // showed.
        if (hiddenItemId != -1 && getItemId(position) == hiddenItemId)
        {
            view.setVisibility(View.INVISIBLE);
        }
        else
        {
            boolean upsellSleepBetter = (goalItems.get(position).type == 5) && (upsellState == UpsellState.INSTALL_SLEEP_BETTER);
            if (upsellSleepBetter)
            {
                // Returning early skips every binding step, so the holder of the view that was
                // passed in stays as it was.
                return upsellView;
            }
            view.setVisibility(View.VISIBLE);
            GoalItem row = goalItems.get(position);
            boolean hasProgress = row.goal != 0;
            // Example: a value of 6000 against a goal of 10000 gives 0.6, which is the fraction
            // passed to colorAt and to the progress bar.
            float progress = !hasProgress ? 0 : (float) row.value / row.goal;
            // items without a goal get a fixed grey tint
            int color = hasProgress ? holder.progressColors.colorAt(progress) : -10987432;
            int iconRes;
            switch (row.type)
            {
                case 0:
                    iconRes = R.drawable.ic_steps;
                    break;
                case 1:
                    iconRes = R.drawable.ic_values_distance;
                    break;
                case 2:
                    iconRes = R.drawable.ic_values_calories;
                    break;
                case 3:
                    iconRes = R.drawable.ic_active_min;
                    break;
                case 4:
                    iconRes = R.drawable.ic_values_dehydration;
                    break;
                case 5:
                    iconRes = R.drawable.ic_bed;
                    break;
                default:
                    iconRes = 0;
                    break;
            }
            // Cancels any pending restore and any running swap, and resets scale and alpha, so a
            // recycled row cannot keep a half-finished animation from another item.
            if (holder.iconRestore != null)
            {
                holder.iconRestore.removeMessages(0);
            }
            holder.icon.animate().cancel();
            holder.icon.setScaleX(1);
            holder.icon.setScaleY(1);
            holder.icon.setAlpha(1f);
            holder.icon.setImageResource(iconRes);
            holder.icon.setColorFilter(color);
            holder.value.setText(ValueFormatter.format(holder.context, row.value, row.type));
            holder.progressBar.setVisibility(!hasProgress ? View.GONE : View.VISIBLE);
            // A unitSystem value of 1 is treated as metric, and any other value as imperial.
            boolean metric = UserSession.getInstance().unitSystem.get().intValue() == 1;
            String goalFormat = "";
            int unitRes = 0;
            switch (row.type)
            {
                case 0:
                    // Type 0 skips the value prefix further down, so this plural label is passed
                    // to String.format unchanged.
                    goalFormat = holder.context.getResources().getQuantityString(R.plurals.steps, row.value);
                    break;
                case 1:
                    goalFormat = holder.context.getString(R.string.distance);
                    if (row.goal == 0)
                    {
                        unitRes = metric ? R.string.km_short : R.string.miles_short;
                    }
                    else if (row.goal == 1000)
                    {
                        unitRes = metric ? R.string.kilometer : R.string.mile;
                    }
                    else
                    {
                        unitRes = metric ? R.string.kilometers : R.string.miles;
                    }
                    break;
                case 2:
                    goalFormat = holder.context.getString(R.string.calories);
                    break;
                case 3:
                    // Singular only for a goal of exactly 1.
                    if (row.goal == 1)
                    {
                        goalFormat = holder.context.getString(R.string.active_minute);
                    }
                    else
                    {
                        goalFormat = holder.context.getString(R.string.active_minutes);
                    }
                    break;
                case 4:
                    goalFormat = holder.context.getString(R.string.hydration);
                    unitRes = metric ? R.string.milli_litre_short : R.string.ounce_short;
                    break;
                case 5:
                    goalFormat = holder.context.getString(R.string.sleep);
                    break;
                default:
                    break;
            }
            if (unitRes != 0)
            {
                // without a goal the unit is shown next to the label, otherwise it replaces it
                if (row.goal == 0)
                {
                    // With no goal, a label L and a unit U become "L (U)". With a goal, the unit U
                    // alone becomes the text.
                    goalFormat = goalFormat + " (" + holder.context.getString(unitRes) + ")";
                }
                else
                {
                    goalFormat = holder.context.getString(unitRes);
                }
            }
            if (row.type != 0)
            {
                // Polish puts the value after the label
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("pl"))
                {
                    goalFormat = goalFormat + ": %1$s";
                }
                else
                {
                    goalFormat = "%1$s " + goalFormat;
                }
            }
            holder.goal.setText(String.format(goalFormat, !hasProgress ?
                    "" : ValueFormatter.format(holder.context, row.goal, row.type)));
            // animateProgress decides whether the bar animates to the new fraction or jumps to it.
            holder.progressBar.setProgress(progress, animateProgress);
            holder.goal.setVisibility(View.VISIBLE);
            holder.addSleepView.setVisibility(View.GONE);

            if (row.type == 5)
            {
                switch (upsellState)
                {
                    case ADD_MANUAL_SLEEP:
                        holder.goal.setVisibility(View.INVISIBLE);
                        holder.addSleepView.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }

            // A diff of zero is colored red, but it only becomes visible for distance rows, and
            // only when it passes the check below.
            if (row.diff > 0)
            {
                holder.diff.setTextColor(ContextCompat.getColor(holder.context, R.color.green));
            }
            else
            {
                holder.diff.setTextColor(ContextCompat.getColor(holder.context, R.color.red));
            }
            boolean showTooltip;
            switch (row.type)
            {
                case 1:
                    // Distance uses a threshold of 10 in stored units. A diff of 9 is hidden,
                    // while -12 shows as "- " followed by the formatted 12.
                    showTooltip = Math.abs(row.diff) >= 10;
                    break;
                default:
                    showTooltip = row.diff != 0;
                    break;
            }
            if (showTooltip)
            {
                holder.diff.setVisibility(View.VISIBLE);
                final String prefix = (row.diff < 0) ? "- " : "+ ";
                holder.diff.setText(prefix + ValueFormatter.format(holder.context, Math.abs(row.diff), row.type));
            }
            else
            {
                holder.diff.setVisibility(View.GONE);
            }
            final ViewHolder itemHolder = holder;
            // The listener is cleared before the cancel so that the old end callback cannot queue
            // another fade-out on this recycled view.
            holder.diff.animate().setListener(null).cancel();
            if (animateDiff)
            {
                holder.diff.setAlpha(0);
                holder.diff.setTranslationX(-holder.slideDistance);
                // Start times are staggered by row, so row 3 begins 300 ms late. After the 200 ms
                // slide-in, the end listener schedules a slide-out and fade that starts after 5000
                // ms.
                holder.diff.animate().translationX(0).alpha(1).setDuration(200).setStartDelay(position * 100).setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        itemHolder.diff.animate().setListener(null).translationX(itemHolder.slideDistance).alpha(0).setDuration(200).setStartDelay(5000);
                    }
                });
            }
            if (!row.goalReached)
            {
                badgeShownTypes.remove(row.type);
            }
            // HashSet.add returns false when the type is already present, so the swap runs only
            // once for each time a goal is reached.
            if (row.goalReached && badgeShownTypes.add(row.type))
            {
                final Drawable oldIconDrawable = holder.icon.getDrawable();
                holder.swapIcon(holder.context.getResources().getDrawable(R.drawable.ic_orbit_goal_reached));
                // restore the original icon after a while
                final Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        itemHolder.swapIcon(oldIconDrawable);
                    }
                };
                // Stored on the holder so that the next rebind of this row can remove the queued
                // restore.
                holder.iconRestore = handler;
                // Fires 3500 ms after scheduling. The swap-out itself takes about 1 s, so the
                // badge stays visible for roughly 2.5 s before swapping back.
                handler.sendEmptyMessageDelayed(0, 3500);
            }
        }
        // Returns either the hidden row or the freshly bound row. Only the upsell case returns a
        // different view.
        return view;
    }

}
