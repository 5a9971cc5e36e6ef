/*
 * Static helpers that set an image resource, a visibility or HTML-parsed text on a given view.
 */
package app.core;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("WeakerAccess")
public final class ViewBindings {
    public static final void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    public static final void setVisible(View v, boolean visible) {
        // false gives GONE rather than INVISIBLE, so the hidden view also takes no layout space.
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final void setHtmlText(TextView v, String htmlString) {
        v.setText(Html.fromHtml(htmlString));
    }
}
