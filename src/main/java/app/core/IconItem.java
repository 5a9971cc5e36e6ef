/*
 * A list row with text and an icon tinted by a colour resource, or by the theme's secondary text
 * colour when none is given. The constructor resolves the tint once, and binding loads the icon,
 * applies the tint and hands both to the row's ListItemIconBinding.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import com.dradatro.android.me.lite.R;

public class IconItem extends BindableItem {

    private String text;

    @DrawableRes
    private int iconRes;

    /**
     * A resolved colour value, not a resource id.
     */
    private int tint;

    public IconItem(@NonNull Context context,
                    @NonNull String text,
                    @DrawableRes int iconRes,
                    @ColorRes int tintRes) {
        this.text = text;
        this.iconRes = iconRes;

        // A tintRes of 0 means none was given, so the theme's textColorSecondary is used, or black
        // if the theme lacks it.
        if (tintRes == 0) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    new int[] {
                            android.R.attr.textColorSecondary
                    });

            try {
                tint = a.getColor(0, Color.BLACK);
            } finally {
                // Recycling in finally frees the TypedArray even if the colour lookup throws.
                a.recycle();
            }
        } else {
            tint = ContextCompat.getColor(context, tintRes);
        }
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds2.LayoutRes2.list_item_icon;
    }

    public void bindIcon(@NonNull ListItemIconBinding binding, int index) {
        binding.setText(text);

        Drawable icon = binding.getRoot()
                .getResources()
                .getDrawable(iconRes)
                .mutate();

        // Wrapping lets DrawableCompat apply the tint on platform versions without native drawable
        // tinting.
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon, tint);

        binding.setIcon(icon);
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // list_item_icon must produce a ListItemIconBinding, or this cast fails.
        bindIcon((ListItemIconBinding) binding, position);
    }
}
