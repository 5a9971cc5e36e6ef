/*
 * Drives a background BTLE service through intents and hears its answers on the local broadcast
 * bus. A call with a callback first registers a one-shot WearableBroadcastReceiver and then starts
 * the service; the receiver unregisters itself on the matching answer or a not-connected or
 * disconnect event, then calls the caller back. Request answers are matched by comparing the
 * receiver's token with the packet's creation nanos. connect, disconnect and the receiver that
 * init registers share the static connected and connecting flags. On API 26 and newer the service
 * runs in the foreground.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.btle.api.BtleService;
import com.dradatro.android.btle.generic.ServiceNotificationInfoHolder;
import com.dradatro.android.btle.libra.data.AdvertisingData;
import com.dradatro.android.btle.wearable.WearableBroadcastReceiver;
import com.dradatro.android.btle.wearable.data.AccelerometerData;
import com.dradatro.android.btle.wearable.data.ActivitySummaryData;
import com.dradatro.android.btle.wearable.data.AlarmData;
import com.dradatro.android.btle.wearable.data.AmbientData;
import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.btle.wearable.data.ConfigurationData;
import com.dradatro.android.btle.wearable.data.DateData;
import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.btle.wearable.data.HappyTrackingData;
import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.btle.wearable.data.MasterTokenData;
import com.dradatro.android.btle.wearable.data.ParameterOffsetData;
import com.dradatro.android.btle.wearable.data.SleepSummaryData;
import com.dradatro.android.btle.wearable.data.SmartAlarmData;
import com.dradatro.android.btle.wearable.data.StepData;
import com.dradatro.android.btle.wearable.data.TemperatureData;
import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.btle.wearable.data.ViewerConfigurationData;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.exceptions.WearableCouldNotConnectException;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.remoteControl.smartwatch.OrbitRemoteControlHandler;

/**
 * Use WearableConnectionFacade to connect to BTLE devices. You can use it to query firmware, battery level, sensor data etc.
 * Every GET-request is single-shot which means you should create a new request for every action.
 */
public final class WearableConnectionFacade {

    /**
     * A null context makes this a no-op. Registers the shared disconnectReceiver, which clears
     * both flags on any disconnect, even one the caller did not request.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is used for the service start and the registration, so no
        // short-lived context is held by the long-lived receiver.
        context = context.getApplicationContext();

        // start the BTLE-core-module service
        startBtleService(context, BtleService.createActionIntent(context, "init_start"));

        // register a receiver which reacts on BTLE disconnect. Needed to keep the facades state up to date
        registerLocalReceiver(context, disconnectReceiver);
    }

    /**
     * Completes through the callback, which may be null, once the service reports a disconnect or
     * that no device is connected.
     */
    @SuppressWarnings("deprecation") public static void disconnect(Context context, final DisconnectCallback callback) {
        if (context == null) {
            return;
        }

        // With neither flag set the callback runs at once, on the calling thread, and the service
        // is not started.
        if (!connected && !connecting) {
            // No device connected, directly notify
            if (callback != null) {
                callback.onDisconnect();
            }
        } else {
            // Register receiver to catch disconnect
            final Context finalContext = context;
            // Both disconnect events end the wait in the same way: flags cleared, receiver
            // removed, then the callback, so isConnected() is already false inside it.
            WearableBroadcastReceiver disconnectReceiver = new WearableBroadcastReceiver() {
                @Override public void onDisconnected() {
                    connected = false;
                    connecting = false;
                    unregister();
                    super.onDisconnected();
                    if (callback != null) {
                        callback.onDisconnect();
                    }
                }

                @Override public void onNotConnected(String address) {
                    connected = false;
                    connecting = false;
                    unregister();
                    super.onNotConnected(address);
                    if (callback != null) {
                        callback.onDisconnect();
                    }
                }

                private void unregister() {
                    unregisterLocalReceiver(finalContext, this);
                }
            };
            // The receiver is registered before the service is started so an immediate answer is
            // not missed.
            registerLocalReceiver(context, disconnectReceiver);

            final Intent intent = BtleService.createActionIntent(context, "disconnect");
            startBtleService(context, intent);
        }
    }

    /**
     * context and callback must be non-null: getApplicationContext and the callback methods are
     * called without checks. connecting turns true before any answer arrives.
     */
    @SuppressWarnings("deprecation") public static void connect(String address, final Context context,
            final ConnectionCallback callback) {
        connecting = true;
        final Context finalContext = context.getApplicationContext();

        WearableBroadcastReceiver connectionReceiver = new WearableBroadcastReceiver() {
            @Override public void onDisconnected() {
                unregister();
                super.onDisconnected();
                connected = false;
                connecting = false;
                callback.onDisconnect();
            }

            // A null address means the link failed and ends the attempt; a non-null one does
            // nothing here, and the receiver stays registered until setup finishes.
            @Override public void onConnected(String address) {
                super.onConnected(address);

                if (address == null) {
                    // not connected, unregister
                    unregister();

                    // connection could not be established
                    connected = false;
                    connecting = false;
                    callback.onConnectionError(new WearableCouldNotConnectException("onConnectionEstablished() address == null"));
                }
            }

            // Setup finishing ends the attempt either way, so the receiver is removed before
            // checking the result.
            @Override public void onSetupFinish(String address, String version) {
                unregister();
                super.onSetupFinish(address, version);
                if (address == null) {
                    // setup went wrong
                    connecting = false;
                    connected = false;
                    callback.onConnectionError(new WearableCouldNotConnectException("onSetupFinish() address == null"));
                } else {
                    // The flags and onConnected are set and run on the background handler thread,
                    // not on the thread delivering the broadcast, so the callback must not assume
                    // the main thread.
                    getHandler().post(new Runnable() {
                        @Override public void run() {
                            connected = true;
                            connecting = false;
                            callback.onConnected();
                        }
                    });
                    // This report is made on the broadcast thread and can run before the posted
                    // runnable sets connected.
                    ApmUtils.reportBtleStatus(true, null);
                }
            }

            private void unregister() {
                unregisterLocalReceiver(finalContext, this);
            }

            // Overridden so the base class handling of this event is not run for a connect
            // attempt.
            @Override public void onBleStackLockUp(int reason) {
                // NOP
            }

        };
        registerLocalReceiver(finalContext, connectionReceiver);

        Intent intent = BtleService.createActionIntent(finalContext, "connect");
        intent.putExtra("connectToAddress", address);
        startBtleService(finalContext, intent);
    }

    /**
     * Lazily starts one daemon HandlerThread and reuses its handler for every later post.
     */
    private static Handler getHandler() {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("delayConnectWearable");
            handlerThread.setDaemon(true);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * Sends requestPacket to the device and, when callback and classType are set, waits for the
     * first answer whose token equals the packet's creation nanos.
     */
    public static <T extends Payload> void requestData(Context context, final DecodablePacket<T> requestPacket,
            final Class<T> classType, final GetCallback<T> callback) {
        if (context == null) {
            return;
        }

        final Context finalContext = context.getApplicationContext();
        // Without a callback or type there is nothing to deliver to, so the packet is sent with no
        // receiver registered.
        if (callback == null || classType == null) {
            final Intent intent = BtleService.createMessageIntent(finalContext, requestPacket);
            startBtleService(finalContext, intent);
            return;
        }

        // Every data event below funnels into handleResult; the token check there keeps answers to
        // other requests from completing this one.
        WearableBroadcastReceiver resultReceiver = new WearableBroadcastReceiver() {
            @Override public void onExtendedGoalsReceived(GoalsData data) {
                handleResult(data);
                super.onExtendedGoalsReceived(data);
            }

            @Override public void onAccelerometerDataReceived(AccelerometerData data) {
                handleResult(data);
                super.onAccelerometerDataReceived(data);
            }

            @Override public void onActivitySummaryReceived(ActivitySummaryData data) {
                handleResult(data);
                super.onActivitySummaryReceived(data);
            }

            @Override public void onAlarmReceived(AlarmData data) {
                handleResult(data);
                super.onAlarmReceived(data);
            }

            @Override public void onSmartAlarmReceived(SmartAlarmData data) {
                handleResult(data);
                super.onSmartAlarmReceived(data);
            }

            @Override public void onAmbientDataReceived(AmbientData data) {
                handleResult(data);
                super.onAmbientDataReceived(data);
            }

            @Override public void onConfigurationReceived(ConfigurationData data) {
                handleResult(data);
                super.onConfigurationReceived(data);
            }

            @Override public void onDateReceived(DateData data) {
                handleResult(data);
                super.onDateReceived(data);
            }

            @Override public void onHappyTrackingReceived(HappyTrackingData data) {
                handleResult(data);
                super.onHappyTrackingReceived(data);
            }

            @Override public void onIdleNotificationConfigurationReceived(IdleNotificationConfigurationData data) {
                handleResult(data);
                super.onIdleNotificationConfigurationReceived(data);
            }

            @Override public void onParameterOffsetReceived(ParameterOffsetData data) {
                handleResult(data);
                super.onParameterOffsetReceived(data);
            }

            @Override public void onSleepSummaryReceived(SleepSummaryData data) {
                handleResult(data);
                super.onSleepSummaryReceived(data);
            }

            @Override public void onStepDataReceived(StepData data) {
                handleResult(data);
                super.onStepDataReceived(data);
            }

            @Override public void onTemperatureDataReceived(TemperatureData data) {
                handleResult(data);
                super.onTemperatureDataReceived(data);
            }

            @Override public void onUserDataReceived(UserData data) {
                handleResult(data);
                super.onUserDataReceived(data);
            }

            @Override public void onViewerConfigReceived(ViewerConfigurationData data) {
                handleResult(data);
                super.onViewerConfigReceived(data);
            }

            @Override public void onMasterTokenReceived(MasterTokenData data) {
                handleResult(data);
                super.onMasterTokenReceived(data);
            }

            @Override public void onWatchBatteryConfigReceived(BatteryConfigData data) {
                handleResult(data);
                super.onWatchBatteryConfigReceived(data);
            }

            // Losing the connection ends the request with onError.
            @Override public void onNotConnected(String address) {
                unregisterLocalReceiver(finalContext, this);
                callback.onError();
                super.onNotConnected(address);
            }

            // The unchecked cast is guarded by classType.isInstance, so T is only produced for a
            // matching payload.
            @SuppressWarnings("unchecked")
            private void handleResult(Payload data) {
                // A mismatched token leaves the receiver registered, still waiting for its own
                // answer.
                if (getToken() != requestPacket.getCreatedNanos()) {
                    return;
                }

                unregisterLocalReceiver(finalContext, this);
                // Null data gives onError; a payload of classType gives onGet(data); a payload of
                // another type with a matching token gives onGet(null), which is why GetCallback's
                // argument is nullable.
                if (data == null) {
                    callback.onError();
                } else if (classType.isInstance(data)) {
                    callback.onGet((T) data);
                } else {
                    callback.onGet(null);
                }
            }
        };
        registerLocalReceiver(finalContext, resultReceiver);

        final Intent intent = BtleService.createMessageIntent(finalContext, requestPacket);
        startBtleService(finalContext, intent);
    }

    /**
     * fire and forget, no success or error callback will be called
     */
    public static <T extends Payload> void fetch(Context context, PayloadPacket<T> fetchPacket) {
        // Passing a null callback selects the send-only path in fetchWithCallback.
        fetchWithCallback(context, fetchPacket, null);
    }

    /**
     * Sends a write packet and reports the device's acknowledgement. Without a callback the packet
     * is sent and nothing is registered.
     */
    public static <T extends Payload> void fetchWithCallback(Context context, final PayloadPacket<T> fetchPacket, final ResultCallback2 callback) {
        if (context == null) {
            return;
        }

        final Context finalContext = context.getApplicationContext();
        if (callback == null) {
            final Intent intent = BtleService.createMessageIntent(finalContext, fetchPacket);
            startBtleService(finalContext, intent);
            return;
        }

        // Each set acknowledgement below goes to notifySetResult, whatever kind of write it
        // confirms.
        final WearableBroadcastReceiver fetchReceiver = new WearableBroadcastReceiver() {
            @Override public void onExtendedGoalsSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onViewerConfigSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onClearDataSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onMasterTokenSet(boolean success) {
                notifySetResult(success);

            }

            @Override public void onAlarmSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onSmartAlarmSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onConfigurationSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onDateSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onDisplayMessageSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onIdleNotificationSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onModeSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onParameterOffsetSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onUserDataSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onVibrateSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onViewerSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onCalibrateWatchHandSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onNotificationLedSet(boolean success) {
                notifySetResult(success);
            }

            @Override public void onWatchBatteryConfigSet(boolean success) {
                notifySetResult(success);
            }

            // A lost connection ends the wait with onError and removes the receiver.
            @Override public void onNotConnected(String address) {
                unregisterLocalReceiver(finalContext, this);
                callback.onError();
            }

            // Only an acknowledgement whose token equals this packet's creation nanos is used; the
            // receiver is removed before the callback, so each fetch reports at most once.
            private void notifySetResult(boolean success) {
                if (getToken() != fetchPacket.getCreatedNanos()) {
                    return;
                }
                unregisterLocalReceiver(finalContext, this);
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }
        };
        registerLocalReceiver(finalContext, fetchReceiver);

        final Intent intent = BtleService.createMessageIntent(finalContext, fetchPacket);
        startBtleService(finalContext, intent);
    }

    /**
     * Reads one device value chosen by requestType and returns it as a string through the
     * callback.
     */
    @SuppressWarnings("deprecation") public static void readDeviceInfo(final Context context, final DeviceInfoType requestType,
            final ReadCallback callback) {
        if (context == null) {
            return;
        }

        // The NamedItem carries the label and name the service reads, and its creation nanos is
        // the token that answers are matched against.
        final NamedItem question = new NamedItem();
        // requestType must be non-null: a switch on a null enum throws NullPointerException.
        switch (requestType) {
            case BATTERY_LEVEL:
                question.setLabel("00002a19-0000-1000-8000-00805f9b34fb");
                question.setName("getBatteryStatus");
                break;

            case FIRMWARE_REVISION:
                question.setLabel("00002a26-0000-1000-8000-00805f9b34fb");
                question.setName("getFirmwareRevision");
                break;

            case HARDWARE_REVISION:
                question.setLabel("00002a27-0000-1000-8000-00805f9b34fb");
                question.setName("getHardwareRevision");
                break;

            case MANUFACTURER:
                question.setLabel("00002a29-0000-1000-8000-00805f9b34fb");
                question.setName("getManufacturerName");
                break;

            case MODEL:
                question.setLabel("00002a24-0000-1000-8000-00805f9b34fb");
                question.setName("getModelNumber");
                break;

            case SOFTWARE_REVISION:
                question.setLabel("00002a28-0000-1000-8000-00805f9b34fb");
                question.setName("getSoftwareVersion");
                break;

            default:
                callback.onError();
                return;
        }

        final Context finalContext = context.getApplicationContext();
        // Without a callback the read is still sent but no answer is listened for.
        if (callback == null) {
            final Intent intent = BtleService.createMessageIntent(finalContext, question);
            startBtleService(finalContext, intent);
            return;
        }

        final WearableBroadcastReceiver resultReceiver = new WearableBroadcastReceiver() {
            // The Integer is turned into a string, so a level of 85 arrives as "85"; null becomes
            // an error.
            @Override public void onBatteryStatus(Integer batteryStatus) {
                if (batteryStatus == null) {
                    notifyReadResult(null);
                } else {
                    notifyReadResult(batteryStatus.toString());
                }
                super.onBatteryStatus(batteryStatus);
            }

            @Override public void onFirmwareRevision(String revision) {
                notifyReadResult(revision);
                super.onFirmwareRevision(revision);
            }

            @Override public void onHardwareRevision(String revision) {
                notifyReadResult(revision);
                super.onHardwareRevision(revision);
            }

            @Override public void onManufacturerName(String name) {
                notifyReadResult(name);
                super.onManufacturerName(name);
            }

            @Override public void onModelNumber(String modelNumber) {
                notifyReadResult(modelNumber);
                super.onModelNumber(modelNumber);
            }

            @Override public void onSoftwareVersion(String version) {
                notifyReadResult(version);
                super.onSoftwareVersion(version);
            }

            @Override public void onNotConnected(String address) {
                unregisterLocalReceiver(finalContext, this);
                callback.onError();
                super.onNotConnected(address);
            }

            // Matching answers remove the receiver; a null value gives onError, any other value
            // gives onSuccess.
            private void notifyReadResult(String result) {
                if (getToken() != question.getCreatedNanos()) {
                    return;
                }

                unregisterLocalReceiver(finalContext, this);
                if (result == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(result);
                }
            }
        };
        registerLocalReceiver(finalContext, resultReceiver);

        final Intent intent = BtleService.createMessageIntent(finalContext, question);
        startBtleService(finalContext, intent);
    }

    /**
     * Does nothing unless both context and scanCallback are set. The receiver stays registered for
     * the whole scan, reporting each found device, until scanning stops or the service reports no
     * connection.
     */
    @SuppressWarnings("deprecation") public static void startScan(Context context, final ScanCallback2 scanCallback) {
        if (context == null || scanCallback == null) {
            return;
        }

        final Context finalContext = context.getApplicationContext();
        WearableBroadcastReceiver scanReceiver = new WearableBroadcastReceiver() {
            @Override
            public void onDeviceFound(String address, String name, Boolean bonded, int rssi, AdvertisingData adv, int deviceType) {
                super.onDeviceFound(address, name, bonded, rssi, adv, deviceType);
                // The callback takes a primitive boolean, so null is mapped to false rather than
                // unboxed.
                if (bonded == null) {
                    bonded = false;
                }
                scanCallback.onDeviceFound(address, name, bonded, rssi);
            }

            @Override public void onStartScanning() {
                super.onStartScanning();
                scanCallback.onScanStarted();
            }

            // Scan stop is the normal end, so the receiver is removed here.
            @Override public void onStopScanning() {
                unregister();
                super.onStopScanning();
                scanCallback.onScanStopped();
            }

            private void unregister() {
                unregisterLocalReceiver(finalContext, this);
            }

            @Override public void onNotConnected(String address) {
                unregister();
                super.onNotConnected(address);
                scanCallback.onScanStopped();
            }

            @Override public void onBleStackLockUp(int reason) {
                // NOP
            }
        };
        registerLocalReceiver(finalContext, scanReceiver);

        Intent intent = BtleService.createActionIntent(finalContext, "startScanning");
        startBtleService(finalContext, intent);
    }

    /**
     * Only sends the stop action; the startScan receiver removes itself when the service reports
     * scanning stopped.
     */
    @SuppressWarnings("deprecation") public static void stopScan(Context context) {
        if (context == null) {
            return;
        }
        context = context.getApplicationContext();
        Intent intent = BtleService.createActionIntent(context, "stopScanning");
        startBtleService(context, intent);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    /**
     * Starts the BtleService
     *
     * @param context the context that is used to start the service
     * @param intent the intent that is passed to the started service
     */
    private static void startBtleService(Context context, Intent intent) {
        // Without a context the request is logged and dropped.
        if (context == null) {
            Logger.log("WearableConnectionFacade", "startBtleService: context null");
            return;
        }

        // From API 26 the service is started as a foreground service, so the channel must exist
        // and the notification details travel with the intent under "NotificationInfo".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // need to create a channel before we call startForegroundService
            createNotificationChannel(context);

            // pass the notification info to the service
            ServiceNotificationInfoHolder notificationInfoHolder = buildNotificationInfo(context);
            intent.putExtra("NotificationInfo", notificationInfoHolder);

            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Starts from the default icon, title, channel and notification id, and switches icon and
     * title when the first wearable device's family is MOMENT. The channel id must equal the one
     * used in createNotificationChannel.
     */
    private static ServiceNotificationInfoHolder buildNotificationInfo(Context context) {
        ServiceNotificationInfoHolder notificationInfoHolder = new ServiceNotificationInfoHolder();

        // default to Orbit notification holder
        DeviceTables.DeviceRow device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        notificationInfoHolder.iconResId = R.drawable.ic_orbit;
        notificationInfoHolder.titleResId = R.string.notification_btle_service_description_orbit;
        notificationInfoHolder.channelId = "dradatro_wearables";
        notificationInfoHolder.notificationId = 111;

        if (device != null && device.family == DeviceConstants.DeviceModel.MOMENT) {
            notificationInfoHolder.iconResId = R.drawable.ic_moment;
            notificationInfoHolder.titleResId = R.string.notification_btle_service_description_moment;
        }

        return notificationInfoHolder;
    }

    /**
     * Creates the low-importance channel with lights and vibration off and public lock-screen
     * visibility, before each foreground start.
     */
    @TargetApi(Build.VERSION_CODES.O) private static void createNotificationChannel(Context context) {
        String channelName = context.getString(R.string.notification_channel_dradatro_wearables);
        new NotificationChannelHelper(context, "dradatro_wearables", String.valueOf(channelName), NotificationManager.IMPORTANCE_LOW).setLightsEnabled(false)
                .setVibrationEnabled(false).setLockscreenVisibility(Notification.VISIBILITY_PUBLIC).createChannel();
    }

    /**
     * Returns at once when not connected or when goal is zero or negative. Sends the user data,
     * then the extended goals only when the model supports a primary goal and the stored primary
     * goal resolves to 1.
     */
    public static void sendGoal(Context context, final int goal) {
        if (!isConnected()) {
            return;
        }

        if (goal <= 0) {
            return;
        }

        final GoalsData goalsData = new GoalsData();
        goalsData.setStepsGoal(goal);

        UserData userData = WearableDataMapper.buildUserData(context, UserSession.getInstance());
        fetch(context, new UserDataCallback(userData));

        DeviceTables.DeviceRow device = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        boolean isPrimaryGoalSupported = WatchModels.supports(device, WatchModels.Feature.PrimaryGoal);
        int defaultPrimaryGoal = OrbitPreferences.getInstance(context).getMomentPrimaryGoal();
        // -1 is taken as unset and becomes 1; for example -1 gives 1 and the goals are sent if
        // supported, while a stored 2 skips them.
        if (defaultPrimaryGoal == -1) {
            defaultPrimaryGoal = 1;
        }
        if (isPrimaryGoalSupported && defaultPrimaryGoal == 1) {
            goalsData.setActiveGoal(defaultPrimaryGoal);
            GoalsCallback goalsCallback = new GoalsCallback(goalsData);
            goalsCallback.setName("setExtendedGoalsCallback");
            // A null callback sends the goals packet without waiting for its acknowledgement.
            fetchWithCallback(context, goalsCallback, null);
        }
    }

    /**
     * Does nothing while the watch is used as a remote control or a sync is running; otherwise
     * disconnects with no callback, may turn Bluetooth off, optionally stops the service, and
     * posts the disconnected status.
     */
    public static void shutdown(final Context context, boolean stopService) {
        if (OrbitRemoteControlHandler.isUsedAsRemoteControl() || SyncEngine.getInstance().isSyncing()) {
            return;
        }

        Context appContext = context.getApplicationContext();

        if (WearableConnectionFacade.isConnected() || WearableConnectionFacade.isConnecting()) {
            WearableConnectionFacade.disconnect(appContext, null);
        }

        if (SyncEngine.getInstance().isWearableConnected()) {
            MeUtils.disableBluetoothIfManuallyEnabled(appContext);
        }

        if (stopService) {
            appContext.stopService(new Intent(appContext, BtleService.class));
        }

        MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_OK_DISCONNECTED);
    }

    public interface ConnectionCallback {
        void onConnected();

        void onDisconnect();

        void onConnectionError(WearableCouldNotConnectException e);
    }

    public interface DisconnectCallback {
        void onDisconnect();
    }

    /**
     * onGet receives null when an answer with this request's token carries a different payload
     * type.
     */
    public interface GetCallback<T extends Payload> {
        void onGet(@Nullable T data);

        void onError();
    }

    public interface ScanCallback2 {
        void onScanStarted();

        void onDeviceFound(String address, String name, boolean bonded, int rssi);

        void onScanStopped();
    }

    public interface ReadCallback {
        void onSuccess(String result);

        void onError();
    }

    public interface ResultCallback2 {
        void onSuccess();

        void onError();
    }

    public enum DeviceInfoType {BATTERY_LEVEL, MANUFACTURER, MODEL, HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION}

    /**
     * volatile because the flags are written on broadcast and handler threads and read by callers
     * on other threads.
     */
    private static volatile boolean connected = false;
    private static volatile boolean connecting = false;
    private static Handler handler;
    /**
     * Registered by init; it only clears the flags and never removes itself.
     */
    private static final BroadcastReceiver disconnectReceiver = new WearableBroadcastReceiver() {
        @Override public void onDisconnected() {
            super.onDisconnected();
            connected = false;
            connecting = false;
        }
    };

    /**
     * Every receiver is registered with the same filter from WearableBroadcastReceiver, so each
     * one sees all wearable broadcasts and picks what it needs in its overrides.
     */
    private static void registerLocalReceiver(Context context, final BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            broadcastManager.registerReceiver(receiver, WearableBroadcastReceiver.createIntentFilter2());
        }
    }

    /**
     * Failures are logged instead of thrown, so a receiver removing itself inside a callback path
     * does not abort it.
     */
    private static void unregisterLocalReceiver(Context context, final BroadcastReceiver broadcastReceiver) {
        if (context == null || broadcastReceiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.log("WearableConnectionFacade", "can not unregister receiver: " + broadcastReceiver, e);
        }
    }
}
