package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

/**
 * A popup shown below an anchor view. Touching outside closes it; every way of closing it is
 * reported once to the config's dismiss callback.
 */
public class PopupBuilder {

    public interface DismissCallback {
        void onDismiss();
    }

    public static class PopupBuilderConfig {
        private final Context context;
        private DismissCallback dismissCallback;

        public PopupBuilderConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public void setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
        }

        public DismissCallback getDismissCallback() {
            return dismissCallback;
        }
    }

    private final PopupWindow popupWindow;

    public PopupBuilder(PopupBuilderConfig config, View content) {
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        final DismissCallback callback = config.getDismissCallback();
        if (callback != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    callback.onDismiss();
                }
            });
        }
    }

    /**
     * Shows the popup below the anchor, as long as the window still has its decor view.
     */
    public void show(Window window, View anchor) {
        if (window.peekDecorView() != null && anchor.getWindowToken() != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
