/*
 * Horizontal layout showing a sync state as a text label and an icon, looked up by id from its
 * inflated children.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

public class SyncStateLayout extends LinearLayout {

    public SyncStateLayout(Context context) {
        super(context);
    }

    public SyncStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView stateText;
    private ImageView stateIcon;

    @Override
    protected void onFinishInflate() {
        // The child views exist only after inflation finishes, so the lookups cannot run in the
        // constructors.
        super.onFinishInflate();

        stateText = (TextView) findViewById(R.id.layout_sync_state_text);
        stateIcon = (ImageView) findViewById(R.id.layout_sync_state_icon);
    }
}
