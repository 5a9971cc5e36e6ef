/*
 * Shows one line of text in a list row by handing its string to the row's ItemBinding when the
 * list adapter binds it.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import com.dradatro.android.me.lite.R;

public class BulletItem extends BindableItem {
    private String text;

    public BulletItem(@NonNull String text) {
        this.text = text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bullet_item;
    }

    /**
     * The index is ignored, so every bullet looks the same wherever it sits.
     */
    public void bindText(@NonNull ItemBinding binding, int index) {
        binding.setText(text);
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // The bullet_item layout must produce an ItemBinding, or this cast fails.
        bindText((ItemBinding) binding, position);
    }
}
