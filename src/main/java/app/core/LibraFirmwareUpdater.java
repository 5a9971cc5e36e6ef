/*
 * Loads a firmware image from a text file on external storage and drives its transfer over the
 * connection. execute only runs loadImageFromFile, which puts the image bytes into imageData and
 * sets writtenBytes and totalSize to their count. After that, each 0xFB reply handed to
 * binaryListener moves the transfer on. It picks the next block of up to 1000 bytes and sends it
 * as 20-byte raw writes. It then sends a 0xFB 0x01 message with binaryListener waiting for the
 * reply. The loader and the listener share writtenBytes, blockSize and blockCounter, and each step
 * broadcasts a FirmwareProgressData.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dradatro.android.btle.libra.data.FirmwareProgressData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LibraFirmwareUpdater extends BaseUpdater {
    ResponseListener binaryListener = new ResponseListener() {
        @Override
        public void onTimeout() {
        }

        @Override
        public void onResponse(byte[] data, BluetoothGattCharacteristic uuid) {
            boolean dataTransfer = false;
            // Only replies of at least two bytes that start with 0xFB are handled; all others are
            // ignored.
            if(data != null && data.length > 1 && data[0] == (byte)0xFB) {
                StringBuilder debug = new StringBuilder(data.length);
                for(int i=0; i<data.length; i++) {
                    debug.append(String.format("%02X,", data[i]));
                }
                Log.v("Firmware Updater", debug.toString());

                if(data[1] != (byte)0xFE) {
                    // the image is sent in blocks of 1000 bytes
                    if(writtenBytes >= 2000) {
                        writtenBytes -= 1000;
                        blockSize = 1000;
                        blockCounter++;
                        dataTransfer = true;
                    }
                    else if(writtenBytes >= 1000 && writtenBytes < 2000) {
                        writtenBytes -= 1000;
                        blockSize = writtenBytes;
                        blockCounter++;
                        dataTransfer = true;
                    }
                    else if(writtenBytes < 1000) {
                        // When fewer than 1000 bytes are left, a 0xFB 0x03 message with the first
                        // four image bytes is sent. Because dataTransfer stays false, the update
                        // is then marked complete.
                        byte[] cmd = new byte[6];

                        cmd[0] = (byte)0xFB;
                        cmd[1] = (byte)0x03;

                        for(int i=0; i<4; i++) {
                            cmd[2+i] = (byte)imageData[i];
                        }
                        connection.sendMessage(cmd, binaryListener);
                    }

                }
                else {
                    // A 0xFE reply sends again with the current blockSize and blockCounter
                    // unchanged.
                    dataTransfer = true;
                }

                if(dataTransfer) {
                    byte[] block = new byte[20];

                    // Sends blockSize/20 chunks, so 1000 gives 50 writes read from offset
                    // blockCounter*1000. Each write is followed by a 500 ms sleep on the calling
                    // thread, about 25 s per full block.
                    for(int i=0; i<blockSize/20; i++) {
                        for(int j=0; j<20; j++) {
                            block[j] = (byte)imageData[i*20 + j + blockCounter*1000];
                        }
                        connection.sendRaw(block);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Logger.error("LibraFirmwareUpdater", "libraFirmwareUpdateBdr::binaryDataReceived", e);
                        }
                    }

                    // The chunk buffer is reused: only its first two bytes change, and the other
                    // 18 keep whatever they last held.
                    block[0] = (byte)0xFB;
                    block[1] = (byte)0x01;

                    connection.sendMessage(block, binaryListener);

                    Log.v("Firmware Updater", "blockCounter=" + blockCounter);

                    // Example: blockCounter 1 with totalSize 2600 gives 100000/2600 = 38.
                    int intProgress = blockCounter*100000/totalSize;
                    progress.setProgress(intProgress);
                    broadcastProgress();
                }
                else {
                    progress.setUpdateComplete(true);
                    broadcastProgress();
                }
            }
        }
    };

    private int imageLength = 0;
    private int writtenBytes = 0;
    private int totalSize = 0;
    private int blockSize = 0;
    private int blockCounter = 0;
    /**
     * Holds the raw file text. A single read call fills it, so only what that call returns is
     * parsed.
     */
    char[] fileBuffer = new char[200000];
    /**
     * Decoded image bytes, one per char; loading stops adding them once 50000 are stored.
     */
    char[] imageData = new char[50000];


    FirmwareProgressData progress = new FirmwareProgressData();


    public LibraFirmwareUpdater(Context context, UpdateRequest request) {
        super(context, request);
    }

    @Override
    public void execute() {
        Log.e("Libra Firmware Updater", "Execute ...");
        loadImageFromFile();
    }

    private boolean loadImageFromFile() {
        FirmwareConfig config = (FirmwareConfig) request;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            Log.v(toString(), "Media available!");

            File sdCard = Environment.getExternalStorageDirectory();

            //read firmware file
            File file = new File(sdCard, config.getFileName());
            try {
                int readData;

                FileReader fileInput = new FileReader(file);
                BufferedReader bufInput = new BufferedReader(fileInput, 8192);

                try {
                    // read returns -1 for an empty file, so the parse loop below runs zero times.
                    int bytesRead = bufInput.read(fileBuffer);
                    imageLength = bytesRead;
                char[] firmwareByte = new char[4];
                this.writtenBytes = 0;

                // each '@' is followed, 8 characters later, by two hex-encoded bytes
                for(int i=0; i<imageLength; i++){

                    // The i + 12 bound keeps the four characters at i+8..i+11 inside what was
                    // read.
                    if(fileBuffer[i] == '@' && i + 12 <= imageLength && writtenBytes + 2 <= imageData.length){
                        for(int j = 0; j < 4; j++){
                            // Each character becomes a nibble. A character that is not a hex digit
                            // leaves the earlier value in that slot.
                            if(fileBuffer[i + 8 + j] >= '0' && fileBuffer[i + 8 + j] <= '9')
                                firmwareByte[j] = (char) (fileBuffer[i + 8 + j] - 0x30);
                            else if(fileBuffer[i + 8 + j] >= 'A' && fileBuffer[i + 8 + j] <= 'F')
                                firmwareByte[j] = (char) (fileBuffer[i + 8 + j] - 0x37);
                            else if(fileBuffer[i + 8 + j] >= 'a' && fileBuffer[i + 8 + j] <= 'f')
                                firmwareByte[j] = (char) (fileBuffer[i + 8 + j] - 0x57);
                        }
                        // Example: the characters 3F0A give the bytes 0x3F (63) and 0x0A (10).
                        readData = firmwareByte[0] * 16 + firmwareByte[1];
                        int data = firmwareByte[2] * 16 + firmwareByte[3];
                        this.imageData[writtenBytes] = (char) readData;
                        this.imageData[writtenBytes + 1] = (char) data;
                        writtenBytes += 2;
                        // Resetting the counters and setting totalSize here makes the listener
                        // start at block 0, with totalSize equal to the byte count.
                        blockSize = 0;
                        blockCounter = 0;
                        totalSize = writtenBytes;
                    }
                }
                progress.setFileLoaded(true);
                progress.setFileSize(writtenBytes);
                    broadcastProgress();
                } catch (IOException e) {
                    Logger.error("LibraFirmwareUpdater", "loadImageFromFile", e);

                    // An IOException broadcasts a fresh default progress and returns false.
                    progress = new FirmwareProgressData();
                    broadcastProgress();
                    return false;
                } finally {
                    try {
                        bufInput.close();
                    } catch (IOException e) {
                        Logger.error("LibraFirmwareUpdater", "loadImageFromFile", e);
                    }
                }
            }
            catch (FileNotFoundException e) {
                // A missing file is logged, an empty progress is broadcast and the method returns false.
                Logger.error("LibraFirmwareUpdater", "loadImageFromFile", e);
                Log.v(toString(), "File not found for reading.");
                progress = new FirmwareProgressData();
                broadcastProgress();
                return false;
            }
        }
        else {
            // Without mounted storage it returns false and broadcasts nothing.
            return false;
        }
        return true;
    }


    private void broadcastProgress() {
        Intent intent = new Intent("firmwareUpdateProgressCallback");
        intent.putExtra("getObject", progress);
        // The token here is the send time, not the creation time of an object.
        intent.putExtra("token", SystemClock.elapsedRealtimeNanos());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
