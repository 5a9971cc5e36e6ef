/*
 * Builds its children in code: an icon beside a vertical column of four text views and a button.
 * setViewData fills them from a ContentItem and hides each view whose text is empty, and the icon
 * when there is none, so sparse items give shorter rows. Button clicks go to whichever
 * OnButtonClickListener is set at the moment of the click, and are dropped when none is.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row that shows a ContentItem: its icon, title, subtitle, summary and detail, and its footer
 * as a button. A click on the button goes to the OnButtonClickListener.
 */
public class StatusRow extends LinearLayout {

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    /** The screen that shows a plan's rows (PlanListItem, PlanDetailItem). */
    public interface PlanListListener {
        /** The plan has nothing to show. */
        void showEmptyState();

        boolean canNavigateBack();

        /** The plan's card button was clicked. */
        void stopPresenter();
    }

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView summaryView;
    private TextView detailView;
    private Button button;
    private OnButtonClickListener onButtonClickListener;

    /**
     * Each constructor ends in init, so the child views exist however the row is created.
     * Attributes are passed only to the superclass.
     */
    public StatusRow(Context context) {
        super(context);
        init(context);
    }

    public StatusRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        summaryView = new TextView(context);
        detailView = new TextView(context);
        button = new Button(context);
        texts.addView(titleView);
        texts.addView(subtitleView);
        texts.addView(summaryView);
        texts.addView(detailView);
        texts.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 lets the text column fill all width left after the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on every click, so it may be set or replaced after init. A
                // null listener makes the click do nothing.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick();
                }
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setViewData(ContentItem item) {
        iconView.setImageDrawable(item.getIcon());
        iconView.setVisibility(item.getIcon() != null ? VISIBLE : GONE);
        show(titleView, item.getTitle());
        show(subtitleView, item.getSubtitle());
        show(summaryView, item.getSummary());
        // Without a detail, null is passed so show hides the view, whatever getDetail would
        // return.
        show(detailView, item.hasDetail() ? item.getDetail() : null);
        // Button is a TextView, so the same helper sets the footer text and hides the button when
        // the footer is empty.
        show(button, item.getFooter());
    }

    /**
     * Empty or null text gives GONE rather than INVISIBLE, so the hidden view takes no space in
     * the column.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
