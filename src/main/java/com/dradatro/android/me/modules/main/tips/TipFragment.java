/*
 * Shows one tip card whose title, text, category icon, category name and date come from a Bundle
 * built by newInstance and read back in onCreate. The card either shows the tip body or a gold
 * panel with a button that opens the gold screen; the choice is applied in onResume from the
 * showGold flag. The fragment listens on the default EventBus from onCreate to onDestroy, and any
 * GoldStateChangedEvent clears showGold so the next resume shows the plain body. Views are bound
 * by id through the annotated fields before onViewCreated fills them.
 */
package com.dradatro.android.me.modules.main.tips;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.me.lite.R;

import app.core.GoldDialogs;
import app.core.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class TipFragment extends BaseFragment {

    @BindView(R.id.fragment_tip_card)
    View cardView;
    @BindView(R.id.fragment_tip_card_header)
    View cardHeaderView;
    @BindView(R.id.fragment_tip_body)
    View cardBody;
    @BindView(R.id.fragment_tip_header_title)
    TextView titleView;
    @BindView(R.id.fragment_tip_content)
    TextView contentView;

    @BindView(R.id.fragment_tip_category_icon)
    ImageView categoryIconView;
    @BindView(R.id.fragment_tip_category_name)
    TextView categoryNameView;
    @BindView(R.id.fragment_tip_date)
    TextView dateView;

    @BindView(R.id.fragment_tip_body_gold)
    View cardBodyGold;
    @BindView(R.id.fragment_tip_gold_text)
    TextView goldText;
    @BindView(R.id.fragment_tip_gold_action)
    Button goldAction;

    private String title;
    private String content;
    private int categoryIconResId;
    private String categoryName;
    private String date;
    private boolean showGold;

    /**
     * Packing the values into arguments rather than fields lets them survive the fragment being
     * recreated by the system, since onCreate reads them back from the same keys.
     */
    public static TipFragment newInstance(String title, String content, int categoryIconResId, String categoryName, String date, boolean showGold) {
        TipFragment fragment = new TipFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("categoryIconResId", categoryIconResId);
        args.putString("categoryName", categoryName);
        args.putString("date", date);
        args.putBoolean("showGold", showGold);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys must match those in newInstance exactly; a missing int or boolean key reads
        // back as 0 or false.
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
        this.categoryIconResId = getArguments().getInt("categoryIconResId");
        this.categoryName = getArguments().getString("categoryName");
        this.date = getArguments().getString("date");
        this.showGold = getArguments().getBoolean("showGold");

        // Registering here rather than in onResume means a sticky gold event already posted is
        // delivered at once, before the first resume applies showGold.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bound views exist only from this point on, which is why the text is set here and not
        // in onCreate.
        titleView.setText(title);
        contentView.setText(content);
        categoryIconView.setImageResource(categoryIconResId);
        categoryNameView.setText(categoryName);
        dateView.setText(date);

        goldAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two labels tell the gold screen's tracking where it was opened from.
                GoldDialogs.openGold(getActivity(), "mainscreen_daily_tips", "gold_me_dailytips");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so a showGold change made by the event handler while paused
        // takes effect when the card comes back.
        if (showGold) {
            cardBody.setVisibility(View.GONE);
            cardBodyGold.setVisibility(View.VISIBLE);
        } else {
            cardBody.setVisibility(View.VISIBLE);
            cardBodyGold.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep calling a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final GoldStateChangedEvent event) {
        // Only the flag changes; the visible panels stay as they are until the next onResume. The
        // event's contents are not read, so any such event hides the gold panel.
        showGold = false;
    }
}
