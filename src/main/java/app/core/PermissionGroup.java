/*
 * Describes one permission request: the manifest permission names, plus string resource ids for a
 * dialog title, a message and an optional snackbar message, each resolved through a Context when
 * asked.
 */
package app.core;

import android.content.Context;

public class PermissionGroup {

    private int titleId;
    private int messageId;
    /**
     * Stays -1 unless the four-argument constructor sets it.
     */
    private int altMessageId = -1;
    private String[] permissions;

    public PermissionGroup(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionGroup(int title, int message, String... permissions) {
        this(permissions);
        this.titleId = title;
        this.messageId = message;
    }

    public PermissionGroup(int title, int message, int altMessage, String... permissions) {
        this(title, message, permissions);
        this.altMessageId = altMessage;
    }

    public String getTitle(Context context) {
        return context.getString(titleId);
    }

    public String getMessage(Context context) {
        return context.getString(messageId);
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getSnackbarMessage(Context context) {
        return context.getString(altMessageId);
    }

    /**
     * False when built with only permission names, since titleId then keeps its default 0.
     */
    public boolean hasTitle() {
        return titleId != 0;
    }
}
