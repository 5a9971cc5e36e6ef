package com.dradatro.android.btle.device;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.dradatro.android.btle.api.BtleService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the wearable itself (a Bluetooth LE device, a host that is not rebuilt): plays one
 * Orbit- or Moment-type wristband on Robolectric's Bluetooth LE shadows for the app's own BLE code
 * (BtleService, OrbitConnection, BleConnectionManager, GattQueue).
 *
 * It is found by the scan (its advertisement carries its name and the "assigned" byte that
 * BleConnectionManager reads), takes the GATT connection, exposes the services the app sets up
 * (the UART-style service with the write characteristic 6e400003 and the notify characteristic
 * 6e400004, device information and battery), and answers each command frame the app writes with a
 * frame in the format the app's decoders read: a little-endian length, then the payload.
 *
 * It keeps what the app sets (date, user data, configuration, goals, alarms, idle alert, smart
 * alarm, master token, mode, messages) and returns it when asked. Every connection also offers
 * Nordic's DFU service (legacy protocol): a firmware update sends the image through it, the
 * wristband checks it (size, the CRC-16 that ends the init packet, the version text the image of a
 * firmware for this stand-in starts with, ended by a zero byte), and on activation restarts with
 * that firmware: the links drop, and it reports the new firmware revision from then on. Steps and sleep come from the
 * test (addSteps, addSleep, and sleep mode: startSleepMode, endSleepMode); the activity summary is computed from those steps the way a wristband
 * does it, per day, and clear commands remove what they select.
 *
 * The test drives the app with drive(): it forwards the start intents of BtleService to a running
 * service and lets the main looper run while the job (a sync) runs on its own thread.
 */
public class WearableStandIn {

    public static final String UART_SERVICE = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String WRITE_CHARACTERISTIC = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String NOTIFY_CHARACTERISTIC = "6e400004-b5a3-f393-e0a9-e50e24dcca9e";
    static final String CLIENT_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    static final String DEVICE_INFO_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";
    static final String BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb";
    static final String BATTERY_LEVEL = "00002a19-0000-1000-8000-00805f9b34fb";
    static final String MANUFACTURER = "00002a29-0000-1000-8000-00805f9b34fb";
    static final String MODEL_NUMBER = "00002a24-0000-1000-8000-00805f9b34fb";
    static final String HARDWARE_REVISION = "00002a27-0000-1000-8000-00805f9b34fb";
    static final String FIRMWARE_REVISION = "00002a26-0000-1000-8000-00805f9b34fb";
    static final String SOFTWARE_REVISION = "00002a28-0000-1000-8000-00805f9b34fb";

    /** Command types of the frames the app writes (the getType() of its message classes). */
    static final int SET_DATE = 0x01, GET_DATE = 0x02, SET_USER_DATA = 0x03, SET_CONFIGURATION = 0x05,
            GET_CONFIGURATION = 0x06, SET_ALARMS = 0x07, SET_DISPLAY_MESSAGE = 0x09, GET_ACTIVITY_SUMMARY = 0x0A,
            GET_SLEEP_SUMMARY = 0x0B, GET_HAPPY_TRACKING = 0x0C, GET_AMBIENT_DATA = 0x0D,
            GET_TEMPERATURE_DATA = 0x0E, GET_STEP_DATA = 0x0F, CLEAR_DATA = 0x10, SET_VIEWER = 0x11, VIBRATE = 0x13,
            BEGIN_FIRMWARE_UPDATE = 0x15, SET_MODE = 0x30, SET_IDLE_NOTIFICATION = 0x35, SET_MASTER_TOKEN = 0x37,
            GET_MASTER_TOKEN = 0x38, SET_GOALS = 0x39, GET_GOALS = 0x3A, SET_SMART_ALARM = 0x3B,
            GET_SMART_ALARM = 0x3C, CALIBRATE_WATCH_HAND = 0x50, SET_BATTERY_CONFIG = 0x58, GET_BATTERY_CONFIG = 0x59;

    /** Nordic's DFU service (legacy protocol) with its control point and packet characteristics. */
    static final String DFU_SERVICE = "00001530-1212-efde-1523-785feabcd123";
    static final String DFU_CONTROL_POINT = "00001531-1212-efde-1523-785feabcd123";
    static final String DFU_PACKET = "00001532-1212-efde-1523-785feabcd123";
    /** DFU op codes and the statuses of its responses. */
    static final int DFU_START = 1, DFU_INIT = 2, DFU_RECEIVE = 3, DFU_VALIDATE = 4, DFU_ACTIVATE_AND_RESET = 5,
            DFU_PACKET_RECEIPT_REQUEST = 8, DFU_RESPONSE = 0x10, DFU_PACKET_RECEIPT = 0x11;
    static final int DFU_SUCCESS = 1, DFU_NOT_SUPPORTED = 3, DFU_CRC_ERROR = 5;
    private static final int DFU_TYPE_APPLICATION = 4;

    /** Configuration byte 0: the watch knows where its hands stand (its own state, not the app's). */
    private static final int HAND_POSITION_KNOWN = 0x40;

    /** A getter answers with what its setter stored: getter type -> setter type. */
    private static final Map<Integer, Integer> STORED_ANSWERS = new HashMap<>();
    static {
        STORED_ANSWERS.put(GET_CONFIGURATION, SET_CONFIGURATION);
        STORED_ANSWERS.put(GET_MASTER_TOKEN, SET_MASTER_TOKEN);
        STORED_ANSWERS.put(GET_GOALS, SET_GOALS);
        STORED_ANSWERS.put(GET_SMART_ALARM, SET_SMART_ALARM);
        STORED_ANSWERS.put(GET_BATTERY_CONFIG, SET_BATTERY_CONFIG);
    }

    /** Bits of the clear command's selection byte (ClearData). */
    private static final int CLEAR_INCLUDING_TODAY = 1, CLEAR_KEEP_TODAY = 1 << 1, CLEAR_SLEEP = 1 << 2, CLEAR_STEP = 1 << 4;

    private static final int CHUNK = 20;
    /** A wristband answers one connection interval after the command at the soonest. */
    private static final long CONNECTION_INTERVAL_MILLIS = 30;
    /** The main thread whose timed waits the clock goes on for (letClockGoOn). */
    private static Thread clocked;

    private final String name;
    private final String address;
    private boolean assigned = true;
    private String manufacturer = "Dradatro";
    private String modelNumber;
    private String hardwareRevision = "1.0";
    private String firmwareRevision;
    private String softwareRevision = "1.0";
    private int batteryLevel = 80;

    /** What the app set, by command type: the payload bytes after the type byte. */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    /** Steps per minute, keyed by the minute's start (phone time, UTC millis). */
    private final TreeMap<Long, Integer> stepsPerMinute = new TreeMap<>();
    /** The minute the wristband counts steps from (phone time): since it was set up or last cleared. */
    private long recordingSince = minuteOf(System.currentTimeMillis());
    /** Sleep periods, start and end in the wristband's seconds as it recorded them (a later date set leaves them). */
    private final List<long[]> sleep = new ArrayList<>();
    private int stepGoal;
    /** The wristband's clock minus the phone's clock; the wristband counts local time. */
    private long clockOffsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    private byte timezoneHalfHours = (byte) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1800000L);

    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic writeCharacteristic;
    private NotifyCharacteristic notifyCharacteristic;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int incomingLength = -1;
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final List<byte[]> received = new ArrayList<>();

    private ServiceController<BtleService> service;

    /** The firmware update: what the packet characteristic carries next (DFU_START: the sizes, DFU_INIT, DFU_RECEIVE, 0: nothing). */
    private int dfuExpecting;
    private int dfuImageSize;
    private int dfuPacketsPerReceipt;
    private int dfuPackets;
    private final ByteArrayOutputStream dfuInit = new ByteArrayOutputStream();
    private final ByteArrayOutputStream dfuImage = new ByteArrayOutputStream();

    private WearableStandIn(String name, String address, String modelNumber, String firmwareRevision) {
        this.name = name;
        this.address = address;
        this.modelNumber = modelNumber;
        this.firmwareRevision = firmwareRevision;
        // an unconfigured wristband: metric, 24 h, no sub view, not yet assigned
        settings.put(SET_CONFIGURATION, new byte[17]);
        settings.put(SET_MASTER_TOKEN, new byte[4]);
        settings.put(SET_GOALS, new byte[9]);
        settings.put(SET_SMART_ALARM, new byte[6]);
        // vibration on; vibration, shutdown and restore thresholds in mV; sliding window of 10, 7 votes
        settings.put(SET_BATTERY_CONFIG, new byte[]{0, (byte) 0x8c, 0x0a, (byte) 0xc4, 0x09, (byte) 0xf0, 0x0a, 10, 7});
    }

    /** An Orbit-type wristband (advertises as "Orbit"). */
    public static WearableStandIn orbit(String address) {
        return new WearableStandIn("Orbit", address, "Orbit", "3.2");
    }

    /** A Moment-type watch (advertises as "Moment Elite", one of the app's watch models). */
    public static WearableStandIn moment(String address) {
        WearableStandIn watch = new WearableStandIn("Moment Elite", address, "Moment Elite", "1.5");
        // a watch whose hands were calibrated before
        watch.settings.get(SET_CONFIGURATION)[0] |= HAND_POSITION_KNOWN;
        return watch;
    }

    /** A Moment whose hands have not been calibrated: the app asks the user to calibrate them. */
    public WearableStandIn forgetHandPosition() {
        settings.get(SET_CONFIGURATION)[0] &= (byte) ~HAND_POSITION_KNOWN;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public WearableStandIn setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
        return this;
    }

    public synchronized String getFirmwareRevision() {
        return firmwareRevision;
    }

    public WearableStandIn setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        return this;
    }

    /** The wristband carries this owner's token, as after an earlier pairing (0: no owner). */
    public WearableStandIn setMasterToken(long token) {
        settings.put(SET_MASTER_TOKEN, new byte[]{(byte) token, (byte) (token >> 8), (byte) (token >> 16), (byte) (token >> 24)});
        byte[] configuration = settings.get(SET_CONFIGURATION);
        if (token != 0) {
            configuration[0] |= (byte) 0x80;
        }
        assigned = token != 0;
        return this;
    }

    /** Steps the wristband counted, one value per minute from startMillis (phone time). */
    public synchronized WearableStandIn addSteps(long startMillis, int[] perMinute) {
        long minute = minuteOf(startMillis);
        for (int steps : perMinute) {
            Integer before = stepsPerMinute.get(minute);
            stepsPerMinute.put(minute, (before == null ? 0 : before) + steps);
            minute += 60000L;
        }
        return this;
    }

    /** A sleep period the wristband recorded (phone time); it counted the period's minutes too. */
    public synchronized WearableStandIn addSleep(long startMillis, long endMillis) {
        sleep.add(new long[]{toDeviceSeconds(startMillis), toDeviceSeconds(endMillis)});
        recordingSince = Math.min(recordingSince, minuteOf(startMillis));
        return this;
    }

    /** The wearer switches sleep mode on (phone time): the period stays open (its end 0) until it is switched off. */
    public synchronized WearableStandIn startSleepMode(long startMillis) {
        sleep.add(new long[]{toDeviceSeconds(startMillis), 0});
        return this;
    }

    /** The wearer switches sleep mode off (phone time): the open period ends then. */
    public synchronized WearableStandIn endSleepMode(long endMillis) {
        for (long[] period : sleep) {
            if (period[1] == 0) {
                period[1] = toDeviceSeconds(endMillis);
            }
        }
        return this;
    }

    public synchronized int getStoredStepCount() {
        int total = 0;
        for (int steps : stepsPerMinute.values()) {
            total += steps;
        }
        return total;
    }

    /** The step goal the app set last, with the user data or the goals (0 until it sets one). */
    public synchronized int getStepGoal() {
        return stepGoal;
    }

    public synchronized long getMasterToken() {
        byte[] t = settings.get(SET_MASTER_TOKEN);
        return (t[0] & 0xffL) | (t[1] & 0xffL) << 8 | (t[2] & 0xffL) << 16 | (t[3] & 0xffL) << 24;
    }

    /** The payload the app last wrote with the given command type, or null. */
    public synchronized byte[] getSetting(int commandType) {
        byte[] value = settings.get(commandType);
        return value == null ? null : value.clone();
    }

    /** The wristband's clock (local time, millis). */
    public synchronized long getDeviceTimeMillis() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** Every command frame the app wrote, in order. */
    public synchronized List<byte[]> getReceivedCommands() {
        return new ArrayList<>(received);
    }

    // ---------------------------------------------------------------------------------------
    // Radio: advertisement and GATT on Robolectric's shadows
    // ---------------------------------------------------------------------------------------

    /** Switches Bluetooth on and puts the wristband in range: the next LE scan finds it. */
    public void install(Context context) {
        letClockGoOn();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setState(BluetoothAdapter.STATE_ON);

        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::onNewGattConnection);

        ScanRecord record = ScanRecord.parseFromBytes(advertisement());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, record, -55, SystemClock.elapsedRealtimeNanos()));
    }

    /**
     * Flags, the complete local name and manufacturer data laid out so that byte 23 of the record
     * is the "assigned" flag BleConnectionManager reads.
     */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        int dataStart = out.size() + 2;
        byte[] data = new byte[Math.max(26 - dataStart, 3)];
        data[0] = (byte) 0x59; // company id, low byte first
        if (23 >= dataStart && 23 - dataStart < data.length) {
            data[23 - dataStart] = (byte) (assigned ? 1 : 0);
        }
        out.write(data.length + 1);
        out.write(0xFF);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService dfu = new BluetoothGattService(UUID.fromString(DFU_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic dfuControlPoint = new BluetoothGattCharacteristic(UUID.fromString(DFU_CONTROL_POINT),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        dfuControlPoint.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CLIENT_CONFIG),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        dfu.addCharacteristic(dfuControlPoint);
        dfu.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(DFU_PACKET),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(dfu);
        shadowGatt.allowCharacteristicNotification(dfuControlPoint);
        final BluetoothGattCallback client = shadowGatt.getGattCallback();
        // while the app's link stands, another connection is the firmware update's: it gets the DFU service only
        if (!isConnected()) {
            addAppServices(newGatt, client);
        }
        // the wristband sees every write of the app before the app hears the confirmation
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                client.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                client.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // a read is answered over the air too, one connection interval later at the soonest
                radio.execute(() -> {
                    try {
                        Thread.sleep(CONNECTION_INTERVAL_MILLIS);
                        client.onCharacteristicRead(g, characteristic, status);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] value = characteristic.getValue();
                client.onCharacteristicWrite(g, characteristic, status);
                if (WRITE_CHARACTERISTIC.equals(characteristic.getUuid().toString())) {
                    onPacket(value);
                } else {
                    onDfuWrite(g, client, characteristic.getUuid().toString(), value);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                client.onCharacteristicChanged(g, characteristic);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                client.onDescriptorWrite(g, descriptor, status);
            }
        });
        shadowGatt.notifyConnection(address);
    }

    /** The app's link: the UART-style service, device information and battery. */
    private void addAppServices(BluetoothGatt newGatt, BluetoothGattCallback client) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        this.gatt = newGatt;

        BluetoothGattService uart = new BluetoothGattService(UUID.fromString(UART_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(WRITE_CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new NotifyCharacteristic(UUID.fromString(NOTIFY_CHARACTERISTIC));
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CLIENT_CONFIG),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(writeCharacteristic);
        uart.addCharacteristic(notifyCharacteristic);

        BluetoothGattService info = new BluetoothGattService(UUID.fromString(DEVICE_INFO_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(readable(MANUFACTURER, text(manufacturer)));
        info.addCharacteristic(readable(MODEL_NUMBER, text(modelNumber)));
        info.addCharacteristic(readable(HARDWARE_REVISION, text(hardwareRevision)));
        info.addCharacteristic(readable(FIRMWARE_REVISION, text(firmwareRevision)));
        info.addCharacteristic(readable(SOFTWARE_REVISION, text(softwareRevision)));

        BluetoothGattService battery = new BluetoothGattService(UUID.fromString(BATTERY_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        battery.addCharacteristic(readable(BATTERY_LEVEL, new byte[]{(byte) batteryLevel}));

        shadowGatt.addDiscoverableService(uart);
        shadowGatt.addDiscoverableService(info);
        shadowGatt.addDiscoverableService(battery);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);

        appCallback = client;
    }

    private static BluetoothGattCharacteristic readable(String uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        return characteristic;
    }

    private static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** Drops the link, as when the wristband goes out of range. */
    public void goOutOfRange() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    /**
     * The notify characteristic hands each value to exactly one reader: the app reads the value in
     * a runnable posted by its GATT callback, so the next chunk waits until the last one was read.
     */
    static final class NotifyCharacteristic extends BluetoothGattCharacteristic {
        private final Semaphore taken = new Semaphore(0);
        private volatile byte[] pending;

        NotifyCharacteristic(UUID uuid) {
            super(uuid, PROPERTY_NOTIFY | PROPERTY_READ, PERMISSION_READ);
        }

        void offer(byte[] chunk) {
            taken.drainPermits();
            pending = chunk;
        }

        @Override
        public byte[] getValue() {
            byte[] value = pending;
            if (value != null) {
                pending = null;
                taken.release();
            }
            return value;
        }

        boolean awaitTaken(long millis) throws InterruptedException {
            return taken.tryAcquire(millis, TimeUnit.MILLISECONDS);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Firmware update (Nordic's legacy DFU protocol)
    // ---------------------------------------------------------------------------------------

    /** One write of the DFU client; a notification of the control point answers it one connection interval later. */
    private void onDfuWrite(BluetoothGatt link, BluetoothGattCallback client, String uuid, byte[] value) {
        final byte[] reply = dfu(uuid, value);
        boolean restart = DFU_CONTROL_POINT.equals(uuid) && value.length > 0 && value[0] == DFU_ACTIVATE_AND_RESET;
        if (reply == null && !restart) {
            return;
        }
        radio.execute(() -> {
            try {
                Thread.sleep(CONNECTION_INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (reply != null) {
                BluetoothGattCharacteristic notification = new BluetoothGattCharacteristic(UUID.fromString(DFU_CONTROL_POINT),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
                notification.setValue(reply);
                client.onCharacteristicChanged(link, notification);
            } else {
                // the wristband restarts with its new firmware: every link drops
                shadowOf(link).notifyDisconnection(address);
                if (link != gatt) {
                    goOutOfRange();
                }
            }
        });
    }

    /** The DFU state machine: the reply to a write of the control point or the packet characteristic, or null. */
    synchronized byte[] dfu(String uuid, byte[] value) {
        if (DFU_PACKET.equals(uuid)) {
            switch (dfuExpecting) {
                case DFU_START:
                    dfuImageSize = (int) readInt(value, 8);
                    dfuExpecting = 0;
                    return new byte[]{DFU_RESPONSE, DFU_START, DFU_SUCCESS};
                case DFU_INIT:
                    dfuInit.write(value, 0, value.length);
                    return null;
                case DFU_RECEIVE:
                    dfuImage.write(value, 0, value.length);
                    dfuPackets++;
                    if (dfuImage.size() >= dfuImageSize) {
                        dfuExpecting = 0;
                        return new byte[]{DFU_RESPONSE, DFU_RECEIVE, DFU_SUCCESS};
                    }
                    if (dfuPacketsPerReceipt > 0 && dfuPackets % dfuPacketsPerReceipt == 0) {
                        ByteArrayOutputStream receipt = new ByteArrayOutputStream();
                        receipt.write(DFU_PACKET_RECEIPT);
                        putInt(receipt, dfuImage.size(), 4);
                        return receipt.toByteArray();
                    }
                    return null;
                default:
                    return null;
            }
        }
        if (!DFU_CONTROL_POINT.equals(uuid) || value.length == 0) {
            return null;
        }
        switch (value[0]) {
            case DFU_START:
                dfuInit.reset();
                dfuImage.reset();
                dfuPackets = 0;
                if (value.length < 2 || value[1] != DFU_TYPE_APPLICATION) {
                    return new byte[]{DFU_RESPONSE, DFU_START, DFU_NOT_SUPPORTED};
                }
                dfuExpecting = DFU_START;
                return null;
            case DFU_INIT:
                dfuExpecting = value.length > 1 && value[1] == 0 ? DFU_INIT : 0;
                return dfuExpecting == DFU_INIT ? null : new byte[]{DFU_RESPONSE, DFU_INIT, DFU_SUCCESS};
            case DFU_PACKET_RECEIPT_REQUEST:
                dfuPacketsPerReceipt = value.length > 2 ? (value[1] & 0xff) | (value[2] & 0xff) << 8 : 0;
                return null;
            case DFU_RECEIVE:
                dfuExpecting = DFU_RECEIVE;
                return null;
            case DFU_VALIDATE:
                return new byte[]{DFU_RESPONSE, DFU_VALIDATE, (byte) (receivedFirmwareVersion() != null ? DFU_SUCCESS : DFU_CRC_ERROR)};
            case DFU_ACTIVATE_AND_RESET:
                String version = receivedFirmwareVersion();
                if (version != null) {
                    firmwareRevision = version;
                }
                return null;
            default:
                return new byte[]{DFU_RESPONSE, value[0], DFU_NOT_SUPPORTED};
        }
    }

    /** The version text of the image received whole and intact (the init packet ends with its CRC-16), or null. */
    private String receivedFirmwareVersion() {
        byte[] image = dfuImage.toByteArray();
        byte[] init = dfuInit.toByteArray();
        if (image.length == 0 || image.length != dfuImageSize) {
            return null;
        }
        if (init.length >= 2 && ((init[init.length - 2] & 0xff) | (init[init.length - 1] & 0xff) << 8) != crc16(image)) {
            return null;
        }
        int end = 0;
        while (end < image.length && image[end] >= 0x20 && image[end] < 0x7f) {
            end++;
        }
        return end > 0 && end < image.length && image[end] == 0 ? new String(image, 0, end, StandardCharsets.US_ASCII) : null;
    }

    /** CRC-16-CCITT (start 0xFFFF), as the init packet of a legacy DFU carries it. */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = ((crc >>> 8) | (crc << 8)) & 0xffff;
            crc ^= b & 0xff;
            crc ^= (crc & 0xff) >> 4;
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xff) << 5) & 0xffff;
        }
        return crc;
    }

    // ---------------------------------------------------------------------------------------
    // Frames
    // ---------------------------------------------------------------------------------------

    /** Collects the 20-byte packets of one command frame (length, type, payload, zero padding). */
    private synchronized void onPacket(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return;
        }
        if (incomingLength < 0) {
            incoming.reset();
            incomingLength = (packet[0] & 0xff) | (packet[1] & 0xff) << 8;
        }
        incoming.write(packet, 0, packet.length);
        if (incoming.size() >= incomingLength + 2) {
            byte[] all = incoming.toByteArray();
            byte[] frame = new byte[incomingLength + 2];
            System.arraycopy(all, 0, frame, 0, frame.length);
            incomingLength = -1;
            received.add(frame);
            final byte[] reply = answer(frame);
            if (reply != null) {
                radio.execute(() -> notifyFrame(reply));
            }
        }
    }

    /** Sends one reply frame in 20-byte notifications, each once the app took the one before. */
    private void notifyFrame(byte[] frame) {
        try {
            for (int offset = 0; offset < frame.length; offset += CHUNK) {
                byte[] chunk = new byte[Math.min(CHUNK, frame.length - offset)];
                System.arraycopy(frame, offset, chunk, 0, chunk.length);
                Thread.sleep(CONNECTION_INTERVAL_MILLIS);
                notifyCharacteristic.offer(chunk);
                appCallback.onCharacteristicChanged(gatt, notifyCharacteristic);
                if (!notifyCharacteristic.awaitTaken(10000)) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The reply to one command frame, or null for commands that get none. */
    synchronized byte[] answer(byte[] frame) {
        int type = frame[2] & 0xff;
        byte[] payload = new byte[frame.length - 3];
        System.arraycopy(frame, 3, payload, 0, payload.length);

        Integer setter = STORED_ANSWERS.get(type);
        if (setter != null) {
            return reply(settings.get(setter));
        }
        switch (type) {
            case GET_DATE:
                return reply(dateBytes());
            case GET_ACTIVITY_SUMMARY:
                return reply(activitySummary());
            case GET_SLEEP_SUMMARY:
                return reply(sleepSummary());
            case GET_STEP_DATA:
                return reply(stepData());
            case GET_HAPPY_TRACKING:
            case GET_AMBIENT_DATA:
            case GET_TEMPERATURE_DATA:
                // the stand-in records no happy marks, light or temperature: empty lists
                return reply(new byte[0]);
            case SET_DATE:
                setDate(payload);
                return acknowledge(type);
            case CLEAR_DATA:
                clear(payload);
                return acknowledge(type);
            case BEGIN_FIRMWARE_UPDATE:
                return null;
            case SET_CONFIGURATION:
                if (payload.length > 0) {
                    payload[0] = (byte) ((payload[0] & ~HAND_POSITION_KNOWN) | (settings.get(SET_CONFIGURATION)[0] & HAND_POSITION_KNOWN));
                }
                settings.put(type, payload);
                return acknowledge(type);
            case CALIBRATE_WATCH_HAND:
                settings.put(type, payload);
                settings.get(SET_CONFIGURATION)[0] |= HAND_POSITION_KNOWN;
                return acknowledge(type);
            default:
                // every other command sets something: it is kept as written
                settings.put(type, payload);
                if (type == SET_MASTER_TOKEN) {
                    assigned = getMasterToken() != 0;
                } else if (type == SET_GOALS && payload.length >= 3) {
                    stepGoal = (payload[1] & 0xff) | (payload[2] & 0xff) << 8;
                } else if (type == SET_USER_DATA && payload.length >= 10) {
                    stepGoal = (payload[8] & 0xff) | (payload[9] & 0xff) << 8;
                }
                return acknowledge(type);
        }
    }

    private static byte[] reply(byte[] payload) {
        byte[] frame = new byte[payload.length + 2];
        frame[0] = (byte) payload.length;
        frame[1] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 2, payload.length);
        return frame;
    }

    private static byte[] acknowledge(int type) {
        return reply(new byte[]{(byte) type});
    }

    private static void putInt(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)) & 0xff);
        }
    }

    private static long readInt(byte[] data, int offset) {
        return (data[offset] & 0xffL) | (data[offset + 1] & 0xffL) << 8 | (data[offset + 2] & 0xffL) << 16
                | (data[offset + 3] & 0xffL) << 24;
    }

    private long toDeviceSeconds(long phoneMillis) {
        return (phoneMillis + clockOffsetMillis) / 1000L;
    }

    /** Local seconds of the wristband's clock and its time zone in half hours. */
    private byte[] dateBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        putInt(out, getDeviceTimeMillis() / 1000L, 4);
        out.write(timezoneHalfHours);
        return out.toByteArray();
    }

    private void setDate(byte[] payload) {
        long localSeconds = readInt(payload, 0);
        clockOffsetMillis = localSeconds * 1000L - System.currentTimeMillis();
        timezoneHalfHours = payload.length > 4 ? payload[4] : 0;
        settings.put(SET_DATE, payload);
    }

    private static long minuteOf(long millis) {
        return millis - millis % 60000L;
    }

    /** One byte per minute from the start of recording up to the current minute (0: no steps). */
    private byte[] stepData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long first = recordingSince;
        if (!stepsPerMinute.isEmpty() && stepsPerMinute.firstKey() < first) {
            first = stepsPerMinute.firstKey();
        }
        long last = minuteOf(System.currentTimeMillis());
        if (!stepsPerMinute.isEmpty() && stepsPerMinute.lastKey() > last) {
            last = stepsPerMinute.lastKey();
        }
        putInt(out, toDeviceSeconds(first), 4);
        for (long minute = first; minute <= last; minute += 60000L) {
            Integer steps = stepsPerMinute.get(minute);
            out.write(steps == null ? 0 : Math.min(steps, 254));
        }
        return out.toByteArray();
    }

    private byte[] sleepSummary() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long[] period : sleep) {
            putInt(out, period[0], 4);
            putInt(out, period[1], 4);
        }
        return out.toByteArray();
    }

    /**
     * Per day of the wristband's calendar: date, steps, distance (m, from the stride the app set),
     * calories (kcal, from the weight the app set) and active minutes (minutes with at least 60
     * steps), 14 bytes each.
     */
    private byte[] activitySummary() {
        byte[] user = settings.get(SET_USER_DATA);
        int strideCm = user != null && user.length > 7 && user[7] != 0 ? user[7] & 0xff : 70;
        int weightKg = user != null && user.length > 2 ? ((user[1] & 0xff) | (user[2] & 0xff) << 8) : 70;
        if (weightKg == 0) {
            weightKg = 70;
        }
        TreeMap<Long, int[]> days = new TreeMap<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        for (Map.Entry<Long, Integer> minute : stepsPerMinute.entrySet()) {
            calendar.setTimeInMillis(minute.getKey() + clockOffsetMillis);
            long day = calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L + calendar.get(Calendar.DAY_OF_MONTH);
            int[] totals = days.get(day);
            if (totals == null) {
                totals = new int[2];
                days.put(day, totals);
            }
            totals[0] += minute.getValue();
            if (minute.getValue() >= 60) {
                totals[1]++;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Long, int[]> day : days.entrySet()) {
            long date = day.getKey();
            int steps = day.getValue()[0];
            out.write((int) (date % 100));
            out.write((int) (date / 100 % 100));
            out.write((int) (date / 10000 - 1900));
            putInt(out, steps, 3);
            putInt(out, steps * (long) strideCm / 100L, 3);
            putInt(out, steps * (long) weightKg / 2000L, 3);
            putInt(out, day.getValue()[1], 2);
        }
        return out.toByteArray();
    }

    /** Removes what the selection byte names, before the given minute if one is sent. */
    private void clear(byte[] payload) {
        int selection = payload.length > 0 ? payload[0] & 0xff : 0;
        long until = Long.MAX_VALUE;
        if (payload.length >= 5) {
            until = readInt(payload, 1) * 1000L - clockOffsetMillis;
        } else if ((selection & CLEAR_KEEP_TODAY) != 0 && (selection & CLEAR_INCLUDING_TODAY) == 0) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(System.currentTimeMillis() + clockOffsetMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // the offset carries the part of a second that the set date dropped: back to the minute
            until = minuteOf(calendar.getTimeInMillis() - clockOffsetMillis);
        }
        if ((selection & CLEAR_STEP) != 0) {
            stepsPerMinute.headMap(until).clear();
            recordingSince = Math.max(recordingSince, until == Long.MAX_VALUE ? minuteOf(System.currentTimeMillis()) : minuteOf(until));
        }
        if ((selection & CLEAR_SLEEP) != 0) {
            for (Iterator<long[]> it = sleep.iterator(); it.hasNext(); ) {
                long[] period = it.next();
                // a period whose sleep mode is still on runs until now
                if ((period[1] == 0 ? System.currentTimeMillis() : period[1] * 1000L - clockOffsetMillis) < until) {
                    it.remove();
                }
            }
        }
        settings.put(CLEAR_DATA, payload);
    }

    // ---------------------------------------------------------------------------------------
    // Driving the app under Robolectric
    // ---------------------------------------------------------------------------------------

    /**
     * Runs job on its own thread (the app's sync blocks while it waits for the wristband) and,
     * until it ends, hands BtleService its start intents and lets the main looper run.
     */
    public <T> T drive(Application application, java.util.concurrent.Callable<T> job, long timeoutMillis) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            final Future<T> result = worker.submit(job);
            if (!pumpUntil(application, result::isDone, timeoutMillis)) {
                result.cancel(true);
                throw new TimeoutException("the job did not end in " + timeoutMillis + " ms");
            }
            return result.get();
        } finally {
            worker.shutdownNow();
        }
    }

    /**
     * Hands BtleService its start intents and lets the main looper run until done holds or the
     * time is up; says whether done holds.
     */
    public boolean pumpUntil(Application application, java.util.function.BooleanSupplier done, long timeoutMillis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            deliverServiceIntents(application);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        deliverServiceIntents(application);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * On a phone the clock goes on while the main thread waits: its timed waits on the clock (ConditionVariable.block,
     * e.g. a band sync state's 15 s at most) end within their timeout. Here the clock moves with real time meanwhile.
     */
    public static void letClockGoOn() {
        Thread main = Looper.getMainLooper().getThread();
        if (main == clocked) {
            return;
        }
        clocked = main;
        Thread clock = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                if (main.getState() == Thread.State.TIMED_WAITING && java.util.Arrays.stream(main.getStackTrace()).limit(4)
                        .anyMatch(frame -> frame.getClassName().equals("android.os.ConditionVariable"))) {
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    private void deliverServiceIntents(Application application) {
        ShadowApplication shadowApplication = shadowOf(application);
        Intent intent;
        while ((intent = shadowApplication.getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !BtleService.class.getName().equals(component.getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(BtleService.class, intent).create();
            }
            service.get().onStartCommand(intent, 0, 1);
        }
    }

    /** Stops the app's BtleService and the wristband's radio. */
    public void shutdown() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        radio.shutdownNow();
    }

    /** Whether the app holds a GATT connection to the wristband. */
    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }
}
