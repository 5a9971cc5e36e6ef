package app.core;

import android.content.Context;

/**
 * A permission group whose dialog title and message are literal text rather than string
 * resources.
 */
public class SimpleDialogSpec extends PermissionGroup {

    private final String title;
    private final String message;

    public SimpleDialogSpec(String title, String message, String... permissions) {
        super(permissions);
        this.title = title;
        this.message = message;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public String getMessage(Context context) {
        return message;
    }

    @Override
    public boolean hasTitle() {
        return title != null;
    }
}
