package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds a simple message dialog with up to two buttons whose callbacks get this builder (to
 * dismiss or show the dialog again).
 */
public class DialogBuilder {

    /** Called when a button of the dialog is tapped. */
    public interface ButtonCallback {
        void onClick(DialogBuilder builder);
    }

    private final Activity activity;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private int iconRes;
    private ButtonCallback positiveCallback;
    private ButtonCallback negativeCallback;

    /** The dialog made by build(), or null before. */
    public Dialog dialog;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the texts, an icon (0 for none) and the callbacks. A button without text is left out;
     * a button without callback just closes the dialog.
     */
    public DialogBuilder setup(String title, String message, String positiveText, String negativeText,
                               int iconRes, ButtonCallback positiveCallback, ButtonCallback negativeCallback) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.iconRes = iconRes;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
        return this;
    }

    public Dialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listenerFor(positiveCallback));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listenerFor(negativeCallback));
        }
        dialog = builder.create();
        return dialog;
    }

    private DialogInterface.OnClickListener listenerFor(final ButtonCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) {
                    callback.onClick(DialogBuilder.this);
                } else {
                    d.dismiss();
                }
            }
        };
    }

    /** Shows the dialog, building it first if needed, unless the activity is finishing. */
    public void show() {
        if (dialog == null) {
            build();
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
