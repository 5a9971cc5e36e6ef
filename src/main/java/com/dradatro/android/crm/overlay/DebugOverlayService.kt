/*
 * Runs a service that shows debug messages in a floating overlay and keeps an ongoing notification
 * for it. Start commands toggle or dismiss the overlay and repost the notification. Bound clients
 * reach the service through its binder and call showMessage, which builds and updates the overlay
 * on the main thread. The shared overlayShown flag decides whether messages appear at all.
 */
package com.dradatro.android.crm.overlay

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import common.OverlayNotifications
import common.OverlayPermissions
import common.OverlayView

class DebugOverlayService : Service() {

    /**
     * Created once per service instance, so every bind returns the same binder.
     */
    private val binder = ServiceBinder(this)

    private lateinit var notificationManager: NotificationManager;
    private lateinit var mainHandler: Handler;

    /**
     * Flipped by each non-dismiss start command when drawing is allowed; showMessage does nothing
     * while it is false.
     */
    private var overlayShown: Boolean = false
    /**
     * Created lazily on the first shown message and set back to null by removeOverlay, so a later
     * message builds a fresh view.
     */
    private var overlay: OverlayView? = null

    override fun onBind(intent: Intent): IBinder? {
        return getBinder(intent)
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onDestroy() {
        this.overlayShown = false
        // Drops any showMessage posts still queued, so none can recreate the overlay after
        // destruction.
        mainHandler.removeCallbacksAndMessages(null)
        removeOverlay()
        // Id 0 is the only notification id this service posts.
        this.notificationManager.cancel(0)
        super.onDestroy()
    }

    fun getBinder(intent: Intent): ServiceBinder{
        return binder
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (OverlayNotifications.isDismiss(intent)) {
            this.notificationManager.cancel(0)
            this.overlayShown = false
            removeOverlay()
        } else {
            if(OverlayPermissions.canDraw(this)) {
                // Each start flips the state: false to true lets the next message show the
                // overlay, and true to false hides it at once. Without draw permission the state
                // stays unchanged.
                this.overlayShown = !this.overlayShown
                if (!this.overlayShown) {
                    removeOverlay()
                }
            }
            // Reposted after every non-dismiss start, so the notification reflects the current
            // state.
            createNotification()
        }
        // The system will not restart the service on its own after killing it.
        return START_NOT_STICKY
    }

    fun showMessage(msg: String) {
        if (this.overlayShown) {
            // The overlay is created and changed on the main thread, whatever thread calls
            // showMessage.
            mainHandler.post {
                if (overlay == null) {
                    overlay = OverlayView(this.applicationContext)
                    // A tap on the overlay hides it and stops the whole service.
                    overlay!!.view.setOnClickListener { v: View? ->
                        this.overlayShown = false
                        removeOverlay()
                        stopSelf()
                    }
                }
                overlay?.show(msg)
            }
        }
    }

     fun createNotification() {
        val builder = if (OverlayPermissions.canDraw(this) ) {
            OverlayNotifications.create(this, this.overlayShown)
        } else {
            // Without draw permission a different builder is used, and this method is passed along
            // as a callback.
            OverlayPermissions.createNotification(this, this::createNotification);
        }

        // Reposting under the same id then updates the notification without alerting again.
        builder.setOnlyAlertOnce(true)
        val notification = builder.build()

        // Disables the swipe functionality for the notification.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        notificationManager.notify(0, notification)
    }

    private fun removeOverlay() {
        if (overlay != null) {
            overlay!!.remove()
            overlay = null
        }
    }

    class ServiceBinder(private val service: DebugOverlayService) : Binder(){
        fun getService() : DebugOverlayService{
            return this.service;
        }
    }

    companion object
}
