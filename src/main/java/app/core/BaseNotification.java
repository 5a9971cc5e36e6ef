/*
 * Gives notification types a shared activation check. A type counts as activated only when its
 * enabled preference exists and holds true.
 */
package app.core;

import android.content.Context;

public abstract class BaseNotification extends BaseNotificationProvider
{
    protected BaseNotification(Context context)
    {
        super(context);
    }

    @Override
    public boolean isActivated()
    {
        Preference2<Boolean> enabledSetting = getEnabledSetting();
        return enabledSetting != null && enabledSetting.get();
    }

    abstract Preference2<Boolean> getEnabledSetting();
}
