/*
 * Shows one tip as a card: title, body text, category icon and name, and date, or in place of the
 * body a gold section whose button opens a premium screen. newInstance packs the values into the
 * argument Bundle, onCreate reads them back into fields, and onViewCreated copies them into the
 * views bound by the view injector. The showGold flag chooses which body is visible in onResume. A
 * sticky GoldStateChangedEvent delivered through the default EventBus clears that flag, so the
 * next resume shows the normal body.
 */
package com.dradatro.android.me.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.lite.R;

import common.AppContext;
import common.BaseFragment;
import common.DailyProgressUtil;
import common.FontLoader;
import common.PremiumIntents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipFragment extends BaseFragment {

    @InjectView(R.id.fragment_tip_header_title)
    public TextView titleView;

    @InjectView(R.id.fragment_tip_card)
    public View cardView;

    @InjectView(R.id.fragment_tip_card_header)
    public View cardHeaderView;

    @InjectView(R.id.fragment_tip_body)
    View cardBody;

    @InjectView(R.id.fragment_tip_content)
    public TextView contentView;

    @InjectView(R.id.fragment_tip_category_icon)
    public ImageView categoryIconView;

    @InjectView(R.id.fragment_tip_category_name)
    public TextView categoryNameView;

    @InjectView(R.id.fragment_tip_date)
    public TextView dateView;

    @InjectView(R.id.fragment_tip_body_gold)
    public View cardBodyGold;

    @InjectView(R.id.fragment_tip_gold_text)
    TextView goldText;

    @InjectView(R.id.fragment_tip_gold_action)
    Button goldAction;

    /**
     * These are copies of the arguments, filled in onCreate. The lifecycle runs onCreate before
     * onViewCreated, so the views receive these values rather than field defaults.
     */
    private String title;
    private String content;
    private int iconResId;
    private String categoryName;
    private String date;

    private boolean showGold;

    /**
     * Arguments travel in a Bundle so the framework can restore them when it recreates the
     * fragment. The keys written here must match the ones read in onCreate.
     */
    public static TipFragment newInstance(String title, String content, int iconResId, String categoryName, String date, boolean showGold) {
        TipFragment tipFragment = new TipFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("categoryIconResId", iconResId);
        args.putString("categoryName", categoryName);
        args.putString("date", date);
        args.putBoolean("showGold", showGold);
        tipFragment.setArguments(args);
        return tipFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null for an instance built without newInstance, and these reads would
        // then throw NullPointerException.
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
        this.iconResId = getArguments().getInt("categoryIconResId");
        this.categoryName = getArguments().getString("categoryName");
        this.date = getArguments().getString("date");
        this.showGold = getArguments().getBoolean("showGold");

        EventBus eventBus = EventBus.getDefault();
        // The fragment stays registered from onCreate to onDestroy. A sticky event posted earlier
        // is delivered right away and can clear showGold before onResume first runs.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.titleView.setText(this.title);
        this.contentView.setText(this.content);
        this.categoryIconView.setImageResource(this.iconResId);
        this.categoryNameView.setText(this.categoryName);
        this.dateView.setText(this.date);

        // The typeface is loaded once and cached for later use
        Context context = titleView.getContext();
        if (FontLoader.robotoMedium == null) {
            FontLoader.robotoMedium = DailyProgressUtil.loadTypeface(context, "fonts/Roboto-Medium.ttf");
        }
        titleView.setTypeface(FontLoader.robotoMedium);

        goldAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = getActivity();
                // The premium intent carries the tracking prefix from the app configuration plus
                // two fixed label strings.
                activity.startActivity(PremiumIntents.createIntent(activity, ((MeConfiguration) AppContext.get().configuration).getTrackingReporter().trackingPrefix, "mainscreen_daily_tips", "gold_me_dailytips"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The body is chosen on every resume rather than once. A showGold cleared by the event
        // while the fragment was paused therefore takes effect when it returns.
        if (showGold) {
            cardBody.setVisibility(View.GONE);
            cardBodyGold.setVisibility(View.VISIBLE);
        } else {
            cardBody.setVisibility(View.VISIBLE);
            cardBodyGold.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(GoldStateChangedEvent event) {
        // Only the flag changes here. The visible body is switched on the next onResume, not
        // immediately.
        this.showGold = false;
    }
}
