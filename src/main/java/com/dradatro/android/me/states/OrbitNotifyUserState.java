/*
 * Makes the Orbit alert the user by first setting a notification pattern and then sending a text
 * message, waiting for the device's reply after each command. For a firmware upgrade the text is a
 * fixed resource string. Otherwise it is a greeting built from the hi resource, the user's first
 * name and the get_moving_orbit resource. Both commands report back through onSuccess or onError
 * on this state.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.NotificationPattern;
import com.dradatro.android.btle.orbit.data.TextMessage;
import com.dradatro.android.btle.orbit.protocol.SendTextMessageCommand;
import com.dradatro.android.btle.orbit.protocol.SetNotificationPatternCommand;
import com.dradatro.android.btle.orbit.protocol.StringUtil;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.lite.R;

public class OrbitNotifyUserState extends BaseOrbitState implements OrbitConnection.CommandListener {

    private final boolean isFirmwareUpgrade;

    public OrbitNotifyUserState() {
            this(false);
    }

    public OrbitNotifyUserState(boolean isFirmwareUpgrade) {
        this.isFirmwareUpgrade = isFirmwareUpgrade;
    }

    public void execute(Context context) throws Exception {
        NotificationPattern pattern = new NotificationPattern();
        pattern.setRepeatCount(2);
        // Both durations receive the same value, and the pattern repeats twice.
        pattern.setDurations(0.30000001192092896D, 0.30000001192092896D);

        OrbitConnection.sendCommand(context, new SetNotificationPatternCommand(pattern), this);
        // The text message is only sent after this wait returns.
        waitForResponse();

        TextMessage message = new TextMessage();
        String hi = context.getString(R.string.hi);
        String userName = ViewModel.getInstance().getSettingsViewModel().getUserSettings().firstName.get();
        // A first name without text becomes an empty suffix; otherwise it gets a leading comma and
        // space. The greeting then reads hi followed by ", name! " and the get_moving_orbit text,
        // or hi followed by "! " when no name is set.
        if (!StringUtil.hasText(userName)) {
            userName = "";
        } else {
            userName = ", " + userName;
        }

        String notification;
        // For a firmware upgrade, only the upgrade notification string is sent, without the
        // greeting or name.
        if (isFirmwareUpgrade) {
            notification = context.getString(R.string.orbit_firmware_upgrade_notification);
        } else {
            notification = hi + userName + "! " + context.getString(R.string.get_moving_orbit);
        }
        message.setText(notification);
        OrbitConnection.sendCommand(context, new SendTextMessageCommand(message), this);
        waitForResponse();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }

}
