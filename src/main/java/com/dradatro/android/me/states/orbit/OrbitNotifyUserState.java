/*
 * Configures how the band presents a notification, then sends it a text message, and waits on each
 * write before the next. The message is a firmware upgrade notice when the constructor flag is
 * true. Otherwise it is a greeting built from the user's first name, which is what the no-argument
 * constructor gives.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.NotificationMessage;
import com.dradatro.android.btle.orbit.data.NotificationSettings;
import com.dradatro.android.btle.orbit.command.NotificationSettingsCommand;
import com.dradatro.android.btle.orbit.command.SendNotificationCommand;
import com.dradatro.android.btle.orbit.command.TextUtil;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitNotifyUserState extends BaseState implements OrbitBluetoothHelper.SetCallback {

    private final boolean firmwareUpgrade;

    public OrbitNotifyUserState() {
        this(false);
    }

    public OrbitNotifyUserState(boolean firmwareUpgrade) {
        this.firmwareUpgrade = firmwareUpgrade;
    }

    public void start(Context context) throws Exception {
        NotificationSettings notificationSettings = new NotificationSettings();
        notificationSettings.setType(2);
        notificationSettings.setFactors(0.3f, 0.3f);
        // The message below is sent only after this write's callback opens the condition and
        // waitForResult returns.
        OrbitBluetoothHelper.send(context, new NotificationSettingsCommand(notificationSettings), OrbitNotifyUserState.this);
        waitForResult();

        NotificationMessage notificationMessage = new NotificationMessage();
        String hi = context.getString(R.string.hi);
        String firstName = ViewModel.getInstance().getSettingsViewModel().getUserSettings().firstName.get();

        // Stays empty when the first name has no text, so the greeting reads hi followed directly
        // by "! ". With a name, it is hi, then ", ", the name, "! " and the get moving string.
        String firstName2 = "";
        if (TextUtil.hasText(firstName)) {
            firstName2 = ", " + firstName;
        }

        notificationMessage.setMessage(firmwareUpgrade ? context.getString(R.string.orbit_firmware_upgrade_notification)
                : hi + firstName2 + "! " + context.getString(R.string.get_moving_orbit));
        // An error on this write sets mError through onError, just as on the settings write.
        OrbitBluetoothHelper.send(context, new SendNotificationCommand(notificationMessage), OrbitNotifyUserState.this);
        waitForResult();
    }

    @Override
    public void onSuccess() {
        mCondition.open();
    }

    @Override
    public void onError() {
        mError = new OrbitConnectionException(this.getClass().getSimpleName());
        mCondition.open();
    }
}
