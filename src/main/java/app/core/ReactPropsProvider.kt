/*
 * Supplies the values that the embedded React content reads from its host app: HTTP settings,
 * current user, device, theme and app info. Most values are built on request from resources,
 * UserSession and DeviceInfoSource. The base URLs, app version and secret come from getBaseUrl,
 * getWebBaseUrl, getAppVersion and getFlavorSecret. The premium and debug flags are constants, and
 * the navigation and locale hooks do nothing, so subclasses or callers cannot change them through
 * these methods.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import com.dradatro.android.appcontextprovider.RtApplication
import com.dradatro.android.content.react.props.AppConfigProps
import com.dradatro.android.content.react.props.AppInfoProps
import com.dradatro.android.content.react.props.AppThemeProps
import com.dradatro.android.content.react.props.CurrentUserProps
import com.dradatro.android.content.react.props.DeviceInfoProps
import com.dradatro.android.content.react.props.HttpConfigProps
import com.dradatro.android.me.lite.R
import java.util.Locale

abstract class ReactPropsProvider(private val app: Application) : ContentAppHost {
    override fun getApplication(): Application {
        return app
    }

    /**
     * Always false, independent of the per-user premium flag computed in getCurrentUser.
     */
    override fun getPremiumStatus(): Boolean {
        return false
    }

    override fun getDebug(): Boolean {
        return true
    }

    override fun getHttpConfig(): HttpConfigProps {
        return HttpConfigProps()
                .baseUrl(getBaseUrl())
                .webBaseUrl(getWebBaseUrl())
                .authTokenTemplate(getApplication().resources.getString(R.string.content_auth_token_template))
    }

    override fun getCurrentUser(): CurrentUserProps? {
        val userSession = UserSession.getInstance()
        val isLoggedIn = userSession.isLoggedIn
        // Logged-out sessions produce null instead of a partly filled props object.
        if (!isLoggedIn) {
            return null
        }
        // Premium means either the gold flag is true or premiumStatus equals 1.
        val isPremium = userSession.isGoldUser.get() as Boolean || userSession.premiumStatus.get() == 1

        // The as-casts require these session values to be non-null. The distance unit is shifted
        // down by one, so a stored 1 is passed as 0. The access token is read with RtApplication's
        // instance as the context, not with the app field.
        val userProps = CurrentUserProps()
                .id(java.lang.Long.toString(userSession.userId.get() as Long))
                .firstName(userSession.firstName.get())
                .lastName(userSession.lastName.get())
                .avatarUrl(userSession.avatarUrl.get())
                .unitSystemDistance((userSession.unitSystem.get() as Int) - 1)
                .unitSystemTemperature(userSession.unitSystemTemperature.get())
                .unitSystemWeight(userSession.weightUnit.get())
                .accessToken(userSession.getAccessToken(RtApplication.getInstance() as Context))
                .isPremium(isPremium)

        // Subscription dates are attached only for premium users; the props object keeps its
        // defaults otherwise.
        if (isPremium) {
            userProps.subscription(userSession.goldSince.get() as Long, userSession.subscriptionType.get(),
                    userSession.premiumValidFrom.get() as Long, userSession.premiumValidTo.get() as Long)
        }
        return userProps
    }

    override fun getDeviceInfo(): DeviceInfoProps {
        // Every device value, including an empty carrier string, goes through
        // DeviceValueFormatter.format.
        return DeviceInfoProps()
                .vendor(DeviceValueFormatter.format(DeviceInfoSource.getVendor()))
                .name(DeviceValueFormatter.format(DeviceInfoSource.getDeviceName()))
                .firmware(DeviceValueFormatter.format(DeviceInfoSource.getFirmwareVersion()))
                .carrier(DeviceValueFormatter.format(buildCarrierString(DeviceInfoSource.getCarrierInfo(getApplication()))))
                .locale(DeviceValueFormatter.format(getLocaleTag()))
                .screenPixels(DeviceValueFormatter.format(DeviceInfoSource.getScreenPixels(getApplication())))
    }

    override fun getAppTheme(): AppThemeProps {
        return AppThemeProps()
                .textColorAppBar(getApplication().resources.getColor(R.color.colorText))
                .colorAppBar(getApplication().resources.getColor(R.color.colorBackground))
                .colorStatusBar(getApplication().resources.getColor(R.color.primary_dark))
    }

    override fun getAppInfo(): AppInfoProps {
        return AppInfoProps()
                .appKey(getApplication().packageName)
                .appVersion(getAppVersion())
                .appSecret(getFlavorSecret())
    }

    override fun getAppConfig(): AppConfigProps? {
        return AppConfigProps()
    }

    override fun openWelcome(activity: Activity) {

    }

    override fun openSettings(activity: Activity) {

    }

    override fun openProfile(activity: Activity) {

    }

    override fun openScreenForResult(activity: Activity, requestCode: Int) {

    }

    override fun setLocale(locale: String?) {

    }

    private fun getLocaleTag(): String {
        // Builds a language-country tag such as "de-AT", using the US locale for case mapping; a
        // locale with no country yields "de-".
        return Locale.getDefault().language.lowercase(Locale.US) + "-" + Locale.getDefault().country.uppercase(Locale.US)
    }

    private fun buildCarrierString(carrierInfo: Array<String>?): String {
        // Fewer than three entries, or a null array, yields an empty carrier string.
        if (carrierInfo == null || carrierInfo.size < 3) {
            return ""
        }
        // Entry 0 is appended as is, entries 1 and 2 only when non-empty, so ["X", "262", ""]
        // becomes "X;MCC=262".
        val sb = StringBuilder()
        sb.append(carrierInfo[0])
        if (carrierInfo[1].isNotEmpty()) {
            sb.append(";MCC=").append(carrierInfo[1])
        }
        if (carrierInfo[2].isNotEmpty()) {
            sb.append(";MNC=").append(carrierInfo[2])
        }
        return sb.toString()
    }
}
