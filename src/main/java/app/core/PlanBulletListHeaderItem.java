/*
 * List item that inflates the plan bullet-list header layout and binds its fixed, non-null text
 * into the binding's text view, whatever the position.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.me.lite.R;

public class PlanBulletListHeaderItem extends BindableItem<AbstractTextViewBinding> {

    private final String text;

    public PlanBulletListHeaderItem(@NonNull String text) {
        this.text = text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_plan_bullet_list_header;
    }

    @Override
    public void bind(@NonNull AbstractTextViewBinding binding, int positon) {
        binding.textView.setText(text);
    }
}
