/*
 * Shows a single message on the wearable display and waits until the device reports success or
 * failure. The message is a firmware upgrade notice when the flag is set, and otherwise a greeting
 * that includes the user's display name.
 */
package com.dradatro.android.me.states.wearable.orbit;

import android.content.Context;
import android.text.TextUtils;

import com.dradatro.android.btle.wearable.data.DisplayMessageData;
import com.dradatro.android.me.exceptions.WearableConnectionException;
import com.dradatro.android.me.lite.R;

import app.core.BlockingOperation;
import app.core.MeUtils;
import app.core.SetDisplayMessage;
import app.core.UserSession;
import app.core.WearableConnectionFacade;

public class OrbitSetWelcomeUserState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {
    private final boolean firmwareUpgrade;

    public OrbitSetWelcomeUserState(boolean firmwareUpgrade) {
        this.firmwareUpgrade = firmwareUpgrade;
    }

    @Override
    public void initialize(Context context) throws Exception {
        DisplayMessageData displayMessageData = new DisplayMessageData();
        String hello = context.getString(R.string.hi);
        // Diacritics are removed from the name, which goes to the device display.
        String username = MeUtils.removeDiacritics(UserSession.get().getDisplayName());
        // For the name "Ana" this gives ", Ana", so the greeting reads hello, ", Ana! ", then the
        // moving prompt. An empty name gives hello immediately followed by "! ".
        username = TextUtils.isEmpty(username) ? "" : ", " + username;
        displayMessageData.setMessage(firmwareUpgrade ?
                context.getString(R.string.firmware_upgrade_notification) :
                hello + username + "! " + context.getString(R.string.wearable_get_moving));
        WearableConnectionFacade.fetchWithCallback(context, new SetDisplayMessage(displayMessageData), this);
        // Ends when onSuccess or onError opens condition.
        awaitDefault();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        // Only the error path sets error, and it carries this class's simple name.
        error = new WearableConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
