/*
 * Connects the app's CRM abstraction to the push SDK driven through PushManager. initialize must
 * run first: it stores the application context, builds the SDK configuration with credentials and
 * default channel text, and registers a log listener. Later calls forward tokens, events and user
 * ids to PushManager, mostly wrapped in Completables that act only when subscribed. Incoming
 * Firebase messages count as push when they carry data, and on Android O and later their data map
 * is given a channel_id before it is returned to the caller.
 */
package app.core

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.dradatro.android.me.lite.R
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Completable

class CrmZenvotoProvider(private val config: ZenvotoConfig) : CrmProvider {

    /**
     * Assigned only in initialize; ensureChannelId reads it on Android O and later, so calling
     * isPushMessage before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    // The provider's inbox: the CRM's notification inbox, made when first asked for.
    private val crmInbox: PushNotifier by lazy { PushNotifierImpl() }

    override fun getPushNotifier(): PushNotifier = crmInbox

    override fun initialize(app: Application) {
        context = app.applicationContext

        // setUseStaging(false) points the SDK at its non-staging environment.
        val builder = ZenvotoSdk.Builder()
                .setApplication(app)
                .setCredentials(config.applicationCode, config.applicationPassword)
                .setUseStaging(false)

        // Channel name and description each fall back to string resources independently when the
        // config, or its channel part, leaves them null.
        val defaultChannelName = config.notificationChannelConfig?.defaultChannelName
                ?: context.getString(R.string.push_default_channel_name)

        val defaultChannelDescription = config.notificationChannelConfig?.defaultChannelDescription
                ?: context.getString(R.string.push_default_channel_description)

        PushManager.initialize(builder
                .setDefaultChannel(defaultChannelName, defaultChannelDescription)
                .build())

        // Registers a new listener each time initialize runs, so SDK errors and messages are
        // routed through Logger.
        ZenvotoErrorLogger.init()

        if (ApptimizeConfig.isEnabled()) {
            ApptimizeUtil.getInstance().init(context)
        }
    }

    /**
     * A null token makes the !! throw, and the catch of Throwable logs that failure together with
     * any SDK error instead of passing it on.
     */
    override fun setPushToken(token: String?) {
        Logger.debug("CrmZenvotoProvider", "#PushToken: set zenvoto push token")
        try {
            PushManager.setPushToken(token!!)
        } catch (e: Throwable) {
            Logger.error("CrmZenvotoProvider", "Set push token failed!", e)
        }
    }

    override fun isPushMessage(remoteMessage: RemoteMessage): Boolean {
        // Any message with a non-empty data map counts as a push, and that map is changed in place
        // before true is returned.
        if (MapUtils.isNotEmpty(remoteMessage.data)) {
            val map = remoteMessage.data
            ensureChannelId(map)
            return true
        }
        return false
    }

    override fun trackEvent(event: CrmEvent): Completable {
        // fromAction defers the call until subscription, and any exception it throws reaches the
        // subscriber as onError.
        return Completable.fromAction { PushManager.trackEvent(event.action, StringMapUtils.toStringMap(event.parameters)) }
    }

    override fun setUserProfile(attributes: AnalyticsAttributes): Completable {
        return Completable.complete()
    }

    override fun getTag(userIdForTracking: String): Completable {
        // An empty id clears the SDK user; any other id is set under config.contactFieldId.
        return Completable.fromAction { if (userIdForTracking.isNotEmpty()) PushManager.setUserId(config.contactFieldId, userIdForTracking) else PushManager.clearUserId() }
    }

    override fun getUserInfo(): Completable {
        return Completable.fromAction { PushManager.logout() }
    }

    override fun setBadgeCount(badgeCount: Int) {

    }

    override fun setPayload(callback: TagsListener) {

    }

    override fun toString(): String {
        return "CrmZenvotoProvider(config=$config)"
    }

    private fun ensureChannelId(data: MutableMap<String, String>) {
        // Notification channels exist only from API 26, so older versions leave the data
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // A channel_id already sent in the payload always takes precedence.
        if (data.containsKey("channel_id")) {
            return
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val existingChannelId = notificationManager.notificationChannels.find { it.id == "pushwoosh_push_notification" }?.id

        // An existing channel with the fixed id is reused first. When it is missing and CrmManager
        // has the provider type checked here, the channel is created at default importance and
        // that id is used. Otherwise the payload gets "ems_me_default".
        val channelId = when {
            existingChannelId != null -> existingChannelId
            CrmManager.INSTANCE.hasProvider(CrmProvider.CrmProviderType.PUSHWOOSH) -> {
                val defaultChannelName = config.notificationChannelConfig?.defaultChannelName
                        ?: context.getString(R.string.push_default_channel_name)

                notificationManager.createNotificationChannel(NotificationChannel("pushwoosh_push_notification", defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT))
                "pushwoosh_push_notification"
            }
            else -> "ems_me_default"
        }

        data["channel_id"] = channelId
    }

    internal class ZenvotoErrorLogger : LogListener {

        override fun onError(id: String, error: Exception) {
            Logger.error("CrmZenvotoProvider", error.message, error)
        }

        override fun onMessage(id: String, message: String) {
            Logger.info("CrmZenvotoProvider", message)
        }

        companion object {

            /**
             * Each call installs a fresh ZenvotoErrorLogger in place of whatever PushManager held
             * before.
             */
            fun init() {
                PushManager.setLogListener(ZenvotoErrorLogger())
            }
        }
    }
}
