// Stand-in for Nordic's DfuBaseService (no registry serves the DFU library; the wearable is a host
// not rebuilt here). It takes the same extras and reports through the same local broadcasts. It
// checks the firmware file (a ZIP distribution packet, whose manifest.json names the application's
// bin and dat files, or an Intel HEX file, each record checked), then connects to the device over
// Bluetooth LE and sends the image through the device's DFU service with the legacy DFU protocol:
// start with the image size, the init packet, the image in 20-byte packets (the device confirms
// every few packets), validate, activate and reset. Progress goes out in percent, then completed;
// a file that fails the check, a missing service or a refusal of the device ends with an error.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs one update per intent on the IntentService worker thread, which blocks on the events queue
 * that the GATT callback fills. Unlike Nordic's service, this stub never shows a progress
 * notification: getNotificationTarget is declared but never called.
 */
public abstract class DfuBaseService extends IntentService {
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_ERROR_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE";
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final int TYPE_APPLICATION = 0x04;
    public static final int PROGRESS_CONNECTING = -1;
    public static final int PROGRESS_STARTING = -2;
    public static final int PROGRESS_VALIDATING = -4;
    public static final int PROGRESS_DISCONNECTING = -5;
    public static final int PROGRESS_COMPLETED = -6;
    public static final int PROGRESS_ABORTED = -7;
    public static final int ERROR_MASK = 0x1000;
    public static final int ERROR_DEVICE_DISCONNECTED = ERROR_MASK;
    public static final int ERROR_FILE_NOT_FOUND = ERROR_MASK | 0x01;
    public static final int ERROR_FILE_INVALID = ERROR_MASK | 0x03;
    public static final int ERROR_SERVICE_NOT_FOUND = ERROR_MASK | 0x06;
    public static final int ERROR_CHARACTERISTICS_NOT_FOUND = ERROR_MASK | 0x07;
    public static final int ERROR_INVALID_RESPONSE = ERROR_MASK | 0x08;
    public static final int ERROR_REMOTE_MASK = 0x2000;
    public static final int ERROR_TYPE_OTHER = 0;
    public static final int ERROR_TYPE_COMMUNICATION_STATE = 1;
    public static final int ERROR_TYPE_DFU_REMOTE = 3;

    static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int OP_START_DFU = 1, OP_INIT_DFU_PARAMS = 2, OP_RECEIVE_FIRMWARE_IMAGE = 3, OP_VALIDATE = 4,
            OP_ACTIVATE_AND_RESET = 5, OP_PACKET_RECEIPT_NOTIF_REQ = 8, OP_RESPONSE = 0x10, OP_PACKET_RECEIPT_NOTIF = 0x11;
    static final int STATUS_SUCCESS = 1;
    /** The device confirms every this many packets of the image. */
    static final int PACKETS_BEFORE_NOTIFICATION = 10;
    private static final int PACKET_SIZE = 20;
    private static final long TIMEOUT_SECONDS = 20;

    private static final String CONNECTED = "connected", SERVICES_DISCOVERED = "services discovered", DISCONNECTED = "disconnected";
    /** What the device's link reports: the link events above and the control point's notifications. */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private String deviceAddress;

    public DfuBaseService() {
        super("DfuBaseService");
    }

    /** The activity that the progress notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    /** A failed step of the update, with the error the app hears. */
    private static final class DfuException extends Exception {
        final int error;
        final int errorType;

        DfuException(int error, int errorType) {
            super("DFU error " + error);
            this.error = error;
            this.errorType = errorType;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        deviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        // Only the file path is read and EXTRA_FILE_URI is ignored, so an intent that gives just a
        // URI ends with ERROR_FILE_NOT_FOUND, whereas Nordic's service can also open the file from
        // a content URI.
        String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        if (filePath == null || !new File(filePath).isFile()) {
            sendError(ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER);
            return;
        }
        byte[][] firmware;
        try {
            // The file kind is chosen by the .zip suffix, not by EXTRA_FILE_TYPE, and from a ZIP
            // only the manifest's application entry is taken; Nordic's service honours the given
            // type and can also send a SoftDevice or a bootloader.
            firmware = filePath.toLowerCase().endsWith(".zip") ? readZip(filePath) : new byte[][]{readHex(filePath), null};
        } catch (IOException | RuntimeException e) {
            sendError(ERROR_FILE_INVALID, ERROR_TYPE_OTHER);
            return;
        }
        events.clear();
        sendProgress(PROGRESS_CONNECTING);
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothGatt gatt = manager.getAdapter().getRemoteDevice(deviceAddress).connectGatt(this, false, link);
        try {
            transfer(gatt, firmware[0], firmware[1]);
            sendProgress(PROGRESS_COMPLETED);
        } catch (DfuException e) {
            sendError(e.error, e.errorType);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            sendProgress(PROGRESS_ABORTED);
        } finally {
            gatt.close();
        }
    }

    private void transfer(BluetoothGatt gatt, byte[] image, byte[] init) throws DfuException, InterruptedException {
        await(CONNECTED);
        gatt.discoverServices();
        await(SERVICES_DISCOVERED);
        BluetoothGattService service = gatt.getService(DFU_SERVICE);
        if (service == null) {
            throw new DfuException(ERROR_SERVICE_NOT_FOUND, ERROR_TYPE_OTHER);
        }
        BluetoothGattCharacteristic controlPoint = service.getCharacteristic(DFU_CONTROL_POINT);
        BluetoothGattCharacteristic packet = service.getCharacteristic(DFU_PACKET);
        if (controlPoint == null || packet == null) {
            throw new DfuException(ERROR_CHARACTERISTICS_NOT_FOUND, ERROR_TYPE_OTHER);
        }
        gatt.setCharacteristicNotification(controlPoint, true);
        BluetoothGattDescriptor clientConfig = controlPoint.getDescriptor(CLIENT_CONFIG);
        if (clientConfig != null) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(clientConfig);
        }
        sendProgress(PROGRESS_STARTING);

        write(gatt, controlPoint, new byte[]{OP_START_DFU, TYPE_APPLICATION});
        // softdevice, bootloader and application sizes
        byte[] sizes = new byte[12];
        putInt(sizes, 8, image.length);
        write(gatt, packet, sizes);
        expectResponse(OP_START_DFU);
        if (init != null) {
            write(gatt, controlPoint, new byte[]{OP_INIT_DFU_PARAMS, 0});
            writePackets(gatt, packet, init, 0, init.length);
            write(gatt, controlPoint, new byte[]{OP_INIT_DFU_PARAMS, 1});
            expectResponse(OP_INIT_DFU_PARAMS);
        }

        write(gatt, controlPoint, new byte[]{OP_PACKET_RECEIPT_NOTIF_REQ, PACKETS_BEFORE_NOTIFICATION, 0});
        write(gatt, controlPoint, new byte[]{OP_RECEIVE_FIRMWARE_IMAGE});
        int percent = -1;
        for (int offset = 0; offset < image.length; ) {
            int end = Math.min(image.length, offset + PACKETS_BEFORE_NOTIFICATION * PACKET_SIZE);
            writePackets(gatt, packet, image, offset, end);
            offset = end;
            if (offset < image.length) {
                byte[] receipt = next();
                if (receipt[0] != OP_PACKET_RECEIPT_NOTIF || readInt(receipt, 1) != offset) {
                    throw new DfuException(ERROR_INVALID_RESPONSE, ERROR_TYPE_OTHER);
                }
            }
            int now = (int) (offset * 100L / image.length);
            if (now != percent) {
                percent = now;
                sendProgress(percent);
            }
        }
        expectResponse(OP_RECEIVE_FIRMWARE_IMAGE);

        sendProgress(PROGRESS_VALIDATING);
        write(gatt, controlPoint, new byte[]{OP_VALIDATE});
        expectResponse(OP_VALIDATE);
        sendProgress(PROGRESS_DISCONNECTING);
        write(gatt, controlPoint, new byte[]{OP_ACTIVATE_AND_RESET});
        // the device restarts with the new firmware
        await(DISCONNECTED);
    }

    private void writePackets(BluetoothGatt gatt, BluetoothGattCharacteristic packet, byte[] data, int from, int to)
            throws DfuException {
        for (int offset = from; offset < to; offset += PACKET_SIZE) {
            write(gatt, packet, Arrays.copyOfRange(data, offset, Math.min(to, offset + PACKET_SIZE)));
        }
    }

    private void write(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) throws DfuException {
        characteristic.setValue(value);
        if (!gatt.writeCharacteristic(characteristic)) {
            throw new DfuException(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE);
        }
    }

    /** The device's answer to the request: success, or its status as a remote error. */
    private void expectResponse(int request) throws DfuException, InterruptedException {
        byte[] response = next();
        if (response.length < 3 || response[0] != OP_RESPONSE || response[1] != request) {
            throw new DfuException(ERROR_INVALID_RESPONSE, ERROR_TYPE_OTHER);
        }
        if (response[2] != STATUS_SUCCESS) {
            throw new DfuException(ERROR_REMOTE_MASK | response[2], ERROR_TYPE_DFU_REMOTE);
        }
    }

    /** The next control point notification. */
    private byte[] next() throws DfuException, InterruptedException {
        Object event = events.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (!(event instanceof byte[])) {
            throw new DfuException(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE);
        }
        return (byte[]) event;
    }

    /** Waits for the link event given. */
    private void await(String linkEvent) throws DfuException, InterruptedException {
        Object event = events.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (!linkEvent.equals(event)) {
            throw new DfuException(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE);
        }
    }

    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            events.add(newState == BluetoothProfile.STATE_CONNECTED ? CONNECTED : DISCONNECTED);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            events.add(status == BluetoothGatt.GATT_SUCCESS ? SERVICES_DISCOVERED : DISCONNECTED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (DFU_CONTROL_POINT.equals(characteristic.getUuid())) {
                events.add(characteristic.getValue().clone());
            }
        }
    };

    /** {image, init packet} of a distribution packet: manifest.json names the application's files. */
    private static byte[][] readZip(String path) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), readAll(zip));
            }
        }
        byte[] manifest = entries.get("manifest.json");
        if (manifest == null) {
            throw new IOException("no manifest.json");
        }
        JsonObject application = new JsonParser().parse(new String(manifest, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject("manifest").getAsJsonObject("application");
        byte[] image = entries.get(application.get("bin_file").getAsString());
        byte[] init = entries.get(application.get("dat_file").getAsString());
        if (image == null || image.length == 0 || init == null) {
            throw new IOException("the manifest names files the packet lacks");
        }
        return new byte[][]{image, init};
    }

    /** The data of an Intel HEX file; each record's checksum is checked, and the end record must come. */
    private static byte[] readHex(String path) throws IOException {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.charAt(0) != ':' || line.length() < 11 || line.length() % 2 == 0) {
                    throw new IOException("not a HEX record: " + line);
                }
                byte[] record = new byte[(line.length() - 1) / 2];
                int sum = 0;
                for (int i = 0; i < record.length; i++) {
                    record[i] = (byte) Integer.parseInt(line.substring(1 + 2 * i, 3 + 2 * i), 16);
                    sum += record[i];
                }
                int length = record[0] & 0xff;
                if ((sum & 0xff) != 0 || record.length != length + 5) {
                    throw new IOException("bad HEX record: " + line);
                }
                if (record[3] == 0x00) {
                    image.write(record, 4, length);
                } else if (record[3] == 0x01) {
                    if (image.size() == 0) {
                        throw new IOException("no data in the HEX file");
                    }
                    return image.toByteArray();
                }
            }
        }
        throw new IOException("the HEX file has no end record");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void putInt(byte[] data, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    private void sendProgress(int progress) {
        Intent broadcast = new Intent(BROADCAST_PROGRESS)
                .putExtra(EXTRA_DATA, progress)
                .putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void sendError(int error, int errorType) {
        Intent broadcast = new Intent(BROADCAST_ERROR)
                .putExtra(EXTRA_DATA, error)
                .putExtra(EXTRA_ERROR_TYPE, errorType)
                .putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }
}
