package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * A section of a screen: a header with the section's title and a call to action ("show all")
 * that is shown on demand, above the section's content (the children the layout gives it), so
 * hiding the section hides its content too.
 */
public class SectionCardView extends LinearLayout {

    private final TextView title;
    private final TextView cta;

    public SectionCardView(Context context) {
        this(context, null);
    }

    public SectionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setPadding(padding, padding, padding, padding);

        title = new TextView(context);
        title.setId(R.id.section_card_title);
        // the layout may name the section's title (android:title)
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.title});
        title.setText(attributes.getText(0));
        attributes.recycle();
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        cta = new TextView(context);
        cta.setId(R.id.section_card_cta);
        cta.setText(R.string.section_card_cta);
        cta.setVisibility(GONE);
        header.addView(cta, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setCtaVisible(boolean visible) {
        cta.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCtaClickListener(View.OnClickListener listener) {
        cta.setOnClickListener(listener);
    }
}
