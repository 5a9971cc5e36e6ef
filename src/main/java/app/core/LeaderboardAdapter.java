/*
 * RecyclerView adapter for leaderboard rows. It picks a larger layout for the entry numbered 1 and
 * highlights the row whose id matches the current user. Callers must call setScoreFormatter and
 * setItems before the list binds, because getItemCount and bindRow use both without null checks.
 * Rank badge backgrounds are chosen by adapter position, while the rank text shows the entry's own
 * number. Theme colours are read once in the constructor.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.leaderboard.presenter.formatter.ScoreFormatter;

import java.util.List;

import com.dradatro.android.me.lite.R;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.RankViewHolder> {

    private final String currentUserId;
    /**
     * View type ids returned by getItemViewType and checked in inflateViewHolder.
     */
    private final int viewTypeTop = 1;
    private final int viewTypeDefault = 2;
    private Context context;
    private List<LeaderboardEntry> items;
    private ScoreFormatter scoreFormatter;
    private int textColor;
    private int highlightColor;
    private boolean groupMode;

    public LeaderboardAdapter(Context context, String userId) {
        this.context = context;
        this.currentUserId = userId;

        // Reads theme colours once here, so a later theme change does not reach an existing
        // adapter.
        loadColors();
    }

    @NonNull
    public static String formatName(LeaderboardEntry entry) {
        return entry.getFirstName() + " " + entry.getLastName();
    }

    @Instrumented
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView scoreText;
        public TextView rankText;
        public View rootView;

        public RankViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.core_dr_leaderboard_name);
            scoreText = (TextView) itemView.findViewById(R.id.core_dr_leaderboard_score);
            avatarImage = (ImageView) itemView.findViewById(R.id.core_dr_leaderboard_avatar);
            rankText = (TextView) itemView.findViewById(R.id.core_dr_leaderboard_rank);
        }

        /**
         * Starts the row transparent and shifted by translation, then fades and slides it to rest
         * after offset ms over duration ms.
         */
        public void animateIn(int duration, int offset, float translation) {
            this.rootView.setAlpha(0f);
            this.rootView.setTranslationY(translation);
            this.rootView.animate().alpha(1f).setDuration(duration).setStartDelay(offset).translationY(0f).start();
        }

        /**
         * Cancels any running entry animation and restores full opacity and position, so a
         * recycled holder does not keep a half-finished state.
         */
        public void resetAnimation() {
            this.rootView.animate().cancel();
            this.rootView.setAlpha(1f);
            this.rootView.setTranslationY(0f);
        }

        public void setupClick(LeaderboardEntry entry, boolean groupMode) {
            if (!TextUtils.isEmpty(entry.getProfileUrl())) {
                // A new listener is attached on every bind, so it always captures the entry and
                // groupMode currently shown.
                ViewInstrumentation.setOnClickListener(this.rootView, new ProfileClickListener(groupMode, entry));
            } else {
                this.rootView.setClickable(false);
            }
        }

        static void openProfile(boolean groupMode, LeaderboardEntry entry, View v) {
            // The prefix becomes the ui_type value in ProfileOpener's tracking event.
            String uiTypePrefix = groupMode ? "group" : "general";
            ProfileOpener.showProfile(v.getContext(), entry, uiTypePrefix);
        }
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public RankViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the adapter's own context when no parent is given.
        Context c = (parent == null) ? context : parent.getContext();
        View result;
        if (viewType == viewTypeTop) {
            result = LayoutInflater.from(c).inflate(R.layout.core_dr_leaderboard_row_top, parent, false);
        } else {
            result = LayoutInflater.from(c).inflate(R.layout.core_dr_leaderboard_row_default, parent, false);
        }

        return new RankViewHolder(result);
    }

    @Override
    public int getItemViewType(int position) {
        LeaderboardEntry currentItem = items.get(position);
        // The choice uses the entry number, not the position, so only an entry numbered 1 gets the
        // top layout, wherever it sits.
        if (currentItem.getEntryNumber() == 1) {
            return viewTypeTop;
        } else {
            return viewTypeDefault;
        }
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public void bindRow(RankViewHolder holder, int position) {
        LeaderboardEntry item = items.get(position);

        // Reset comes first because holders are recycled and might still be running an entry
        // animation.
        holder.resetAnimation();
        holder.setupClick(item, groupMode);

        // name
        String name = formatName(item);
        holder.nameText.setText(name);

        // score
        String score = scoreFormatter.format(item.getScore());
        holder.scoreText.setText(score);

        // rank #
        String rank = formatRank(item);
        holder.rankText.setText(rank);

        // image
        UrlAvatarLoader.loadAvatar(holder.avatarImage, item.getAvatarUrl());

        // color
        if (String.valueOf(item.getId()).equals(currentUserId)) { // this is the current user's entry
            holder.rootView.setBackgroundColor(highlightColor);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.core_dr_leaderboard_highlight_text));
            holder.scoreText.setTextColor(ContextCompat.getColor(context, R.color.core_dr_leaderboard_highlight_text));

            // The badge background depends on the position, not on the entry number shown in the
            // rank text.
            holder.rankText.setBackgroundResource(getRankBackground(position, true));
            // Positions 0 to 2 keep the highlight text colour on their own badges. Later positions
            // use highlightColor for the rank text.
            if (position < 3) {
                holder.rankText.setTextColor(ContextCompat.getColor(context, R.color.core_dr_leaderboard_highlight_text));
            } else {
                holder.rankText.setTextColor(highlightColor);
            }
        } else {
            // Every colour set in the highlighted branch is reset here, so a recycled holder does
            // not keep the previous user's highlight.
            holder.rootView.setBackground(null);
            holder.nameText.setTextColor(textColor);
            holder.scoreText.setTextColor(textColor);

            holder.rankText.setBackgroundResource(getRankBackground(position, false));
            holder.rankText.setTextColor(ContextCompat.getColor(context, R.color.core_dr_leaderboard_highlight_text));
        }
    }

    @NonNull
    private String formatRank(LeaderboardEntry item) {
        String rank;
        if (item == null) {
            rank = "-";
        } else {
            rank = String.valueOf(item.getEntryNumber());
        }
        return rank;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * positionStart 0 triggers a full refresh. Any other value is treated as an append of
     * itemCount rows. Example: 20 rows shown and 10 more loaded gives setItems(list, 20, 10), so
     * list must already contain all 30.
     */
    public void setItems(List<LeaderboardEntry> items, int positionStart, int itemCount) {
        this.items = items;
        if (positionStart == 0) {
            this.notifyDataSetChanged();
        } else {
            this.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    public void setScoreFormatter(ScoreFormatter scoreFormatter) {
        this.scoreFormatter = scoreFormatter;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * Positions 0, 1 and 2 get their own backgrounds. Positions 3 to 8 use the small badge and 9
     * onward the large one, each with a highlight variant. Example: position 5 highlighted gives
     * rank_bg_small_highlight, and position 12 not highlighted gives rank_bg_large.
     */
    public int getRankBackground(int position, boolean highlight) {
        int backgroundResId;
        switch (position) {
            case 0:
                backgroundResId = R.drawable.core_dr_rank_bg_first;
                break;
            case 1:
                backgroundResId = R.drawable.core_dr_rank_bg_second;
                break;
            case 2:
                backgroundResId = R.drawable.core_dr_rank_bg_third;
                break;
            default:
                if (position <= 8) {
                    if (highlight) {
                        backgroundResId = R.drawable.core_dr_rank_bg_small_highlight;
                    } else {
                        backgroundResId = R.drawable.core_dr_rank_bg_small;
                    }
                } else {
                    if (highlight) {
                        backgroundResId = R.drawable.core_dr_rank_bg_large_highlight;
                    } else {
                        backgroundResId = R.drawable.core_dr_rank_bg_large;
                    }
                }
        }

        return backgroundResId;
    }

    private void loadColors() {
        TypedArray ta;
        TypedValue typedValue = new TypedValue();
        // On Lollipop and higher, highlightColor comes from index 1 of the attribute array
        // (colorPrimary). Older versions use a fixed colour resource.
        if (VersionUtils.isLollipopOrHigher()) {
            ta = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorPrimary, android.R.attr.colorPrimary});
            highlightColor = ta.getColor(1, 0);
        } else {
            ta = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorPrimary});
            highlightColor = ContextCompat.getColor(context, R.color.core_dr_leaderboard_primary_text);
        }
        // Index 0 is textColorPrimary on both paths, and 0 is used when it is not found. The array
        // is recycled only after both reads.
        textColor = ta.getColor(0, 0);
        ta.recycle();
    }
}
