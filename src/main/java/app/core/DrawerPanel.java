package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sliding panel of MaterialDrawerActivity's DrawerLayout (user card and item list); the
 * activity opens and closes the drawer by this view.
 */
public class DrawerPanel extends FrameLayout {

    public DrawerPanel(Context context) {
        super(context);
    }

    public DrawerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
