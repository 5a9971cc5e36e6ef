package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows that the plan screens' list items (PlanHeaderItem, PlanListItem, PlanDetailItem) show
 * in their nested list (view_content_plan_detail_preview): a title with a text, a plan's card, a
 * list of benefits, the author's quote and a button.
 */
final class PlanRows {

    private PlanRows() {
    }

    /** Shows the rows in the item's nested list, which scrolls with the outer one. */
    static void show(@NonNull RecyclerBindingBase binding, @NonNull List<BindableItem> rows) {
        Context context = binding.getRoot().getContext();
        if (binding.recyclerView.getLayoutManager() == null) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        binding.recyclerView.setNestedScrollingEnabled(false);
        ItemListAdapter<BindableItem> adapter = new ItemListAdapter<>();
        adapter.addItems(rows);
        binding.recyclerView.setAdapter(adapter);
    }

    /** The ids of the training plans the app offers, in order. */
    static List<Long> planIds(Context context) {
        List<Long> ids = new ArrayList<>(PlanContentProviderManager.getInstance(context).rawResourceIds.keySet());
        Collections.sort(ids);
        return ids;
    }

    /** The rows that describe one plan: what to expect, its benefits and its author's quote. */
    static void addPlanDetails(List<BindableItem> rows, PlanDetailData plan) {
        rows.add(new TitleTextRow(plan.expectationTitle, plan.expectation));
        if (plan.benefits != null && !plan.benefits.isEmpty()) {
            rows.add(new BenefitsRow(plan.benefits));
        }
        rows.add(new QuoteRow(plan.quote, plan.quoteAuthor, plan.authorImage));
    }

    static class TitleTextRow extends BindableItem<TitleTextBindingBase> {
        private final String title;
        private final String text;

        TitleTextRow(String title, String text) {
            this.title = title;
            this.text = text;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_plan_overview_title_with_text;
        }

        @Override
        public void bind(@NonNull TitleTextBindingBase binding, int position) {
            // firstText is the row's lower view (R.id.text), secondText its title (R.id.title).
            binding.secondText.setText(title);
            binding.firstText.setText(text);
        }
    }

    /** A plan's card; its button runs the click. */
    static class PlanCardRow extends BindableItem<StatusRowBindingBase> {
        private final ContentItem card;
        private final StatusRow.OnButtonClickListener onClick;

        PlanCardRow(ContentItem card, StatusRow.OnButtonClickListener onClick) {
            this.card = card;
            this.onClick = onClick;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_plan_promotion_view;
        }

        @Override
        public void bind(@NonNull StatusRowBindingBase binding, int position) {
            binding.statusRow.setViewData(card);
            binding.statusRow.setOnButtonClickListener(onClick);
        }
    }

    static class BenefitsRow extends BindableItem<ButtonBindingBase> {
        private final List<IconItem> benefits;

        BenefitsRow(List<IconItem> benefits) {
            this.benefits = benefits;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_plan_overview_bullet_list;
        }

        @Override
        public void bind(@NonNull ButtonBindingBase binding, int position) {
            binding.actionButton.setIconList(benefits);
        }
    }

    static class QuoteRow extends BindableItem<PlanQuoteBindingBase> {
        private final String quote;
        private final String author;
        private final int authorImage;

        QuoteRow(String quote, String author, int authorImage) {
            this.quote = quote;
            this.author = author;
            this.authorImage = authorImage;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_plan_overview_quote;
        }

        @Override
        public void bind(@NonNull PlanQuoteBindingBase binding, int position) {
            binding.titleText.setText(quote);
            binding.subtitleText.setText(author);
            if (authorImage != 0) {
                binding.iconImage.setImageResource(authorImage);
            }
        }
    }

    /** A button with a text; a click runs the action. */
    static class ButtonRow extends BindableItem<ContentViewBinding> {
        private final String text;
        private final View.OnClickListener onClick;

        ButtonRow(String text, View.OnClickListener onClick) {
            this.text = text;
            this.onClick = onClick;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_plan_bullet_list_cta;
        }

        @Override
        public void bind(@NonNull ContentViewBinding binding, int position) {
            binding.content.setText(text);
            binding.content.setOnClickListener(onClick);
        }
    }
}
