/*
 * Runs Bluetooth requests one after another: callers enqueue TimestampedItem objects, and a worker
 * thread takes them from the head of a thread-safe deque, sends each over the OrbitConnection and
 * blocks on a BlockingLatch until a response callback calls finishOperation or the item's timeout
 * runs out. Results go back as local broadcasts whose action is the item's name and which carry
 * its creation time under "token", so receivers can match replies to requests. On a timeout the
 * connection is reset and the item is retried at the head while its counter lasts; after that all
 * pending items are failed.
 */
package app.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeoutException;

public class GattQueue {

    /**
     * LinkedBlockingDeque lets callers add at the tail while retries push to the head, without
     * extra locking.
     */
    private final Deque<TimestampedItem> queue;
    private final OrbitConnection connection;
    private final Context context;
    /**
     * Null before the first enqueue and after stop; it is also the monitor that enqueue notifies
     * and the worker waits on.
     */
    private WorkerThread workerThread;

    public GattQueue(Context context, OrbitConnection connection) {
        queue = new LinkedBlockingDeque<>();
        this.context = context.getApplicationContext();
        this.connection = connection;
    }

    /**
     * Starts a worker only when none is recorded; enqueue calls this on each add, so the first
     * item starts the thread.
     */
    public void ensureWorkerStarted() {
        if (workerThread != null ) {
            return;
        }
        startWorker();
    }

    /**
     * Optionally fails all pending items, then interrupts and forgets the worker, which still runs
     * any items left in the queue and exits once it finds it empty; the next enqueue starts a new
     * worker.
     */
    public void stop(boolean clear) {
        Log.w("MessageQueueWorker", "Stop !");
        if (clear) {
            clearQueue();
        }
        WorkerThread worker = workerThread;
        if (worker != null) {
            // The worker checks workerThread in this same monitor before waiting, so it either
            // finds itself replaced once the queue is empty or is woken from wait by the
            // interrupt.
            synchronized (worker) {
                worker.interrupt();
                workerThread = null;
            }
        }
    }

    /**
     * Null items are ignored. The item is added before notify, and the worker re-checks the queue
     * inside the same monitor before it waits, so an item added just before the worker starts
     * waiting is still picked up.
     */
    public void enqueue(TimestampedItem item) {
        if (null == item) {
            return;
        }
        queue.add(item);
        ensureWorkerStarted();
        synchronized (workerThread) {
            workerThread.notify();
        }
    }

    /**
     * Fails each pending item without sending it: every one gets a broadcast under its own name
     * with one shared TimeoutException and its token. The item in flight was already polled, so it
     * is not affected.
     */
    public void clearQueue() {
        Log.i("MessageQueueWorker", "clear queue!");

        TimeoutException e = new TimeoutException("timeout - clear queue");
        TimestampedItem item;
        while ((item = queue.poll()) != null) {
            Intent intent = new Intent(item.getName());
            intent.putExtra("exception", e);
            intent.putExtra("token", item.getCreatedNanos());
            sendBroadcast2(intent);
        }
    }

    private void startWorker() {
        workerThread = new WorkerThread();
        workerThread.start();
    }

    private final void sendBroadcast2(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    final class WorkerThread extends Thread {


        private final String tag = WorkerThread.class.getSimpleName();
        /**
         * Volatile so a callback on another thread sees the latch the worker installed for the
         * current operation.
         */
        private volatile BlockingLatch responseTimer = new BlockingLatch();
        private int operationCount = 0;
        /**
         * Set when wait is interrupted; from then on the worker exits as soon as the queue is
         * empty.
         */
        private boolean interrupted = false;
        /**
         * Item in flight; retryOperation requeues it, the sub-packet handler reads its priority as
         * a delay, and finishOperation clears it.
         */
        private TimestampedItem currentOperation;
        private long operationStartTime;

        private WorkerThread() {
            super("GattQueueWorkerThread");
        }

        @Override
        public void run() {
            Log.i(tag, "workerThread started");
            // Leaves the loop only once interrupted or replaced and the queue is empty.
            while (true) {
                if (queue.isEmpty()) {
                    if (interrupted) {
                        break;
                    }
                    try {
                        synchronized (this) {
                            // A worker that is no longer the current one exits.
                            if (workerThread != this) {
                                break;
                            }
                            if (queue.isEmpty()) {
                                Log.i(tag, "waiting for new tasks");
                                wait();
                            }
                        }
                    } catch (NullPointerException e) {
                        interrupted = true;
                        Log.w(tag, "thread is null");
                        continue;
                    } catch (InterruptedException e) {
                        interrupted = true;
                        Log.w(tag, "interrupted");
                        continue;
                    }
                }
                // poll can return null if the queue was emptied meanwhile, e.g. by clearQueue from
                // another thread; the loop then starts over.
                currentOperation = queue.poll();
                if (null == currentOperation) {
                    continue;
                }
                // A fresh latch per operation: a release kept from an earlier one does not end this wait.
                responseTimer = new BlockingLatch();
                applyDelay(currentOperation.getPriority());
                Log.i(tag, "starting with operation: " + currentOperation + ", count: " + ++operationCount);
                operationStartTime = System.currentTimeMillis();

                // Tested in this order, so an item that is both a DecodablePacket and a
                // PayloadPacket is handled as a get. An item of none of the three types is dropped
                // with no broadcast and no wait.
                if (currentOperation instanceof DecodablePacket) {
                    processGet((DecodablePacket) currentOperation);
                } else if (currentOperation instanceof PayloadPacket) {
                    processSet((PayloadPacket) currentOperation);
                } else if(currentOperation instanceof NamedItem){
                    processCharacteristicRead((NamedItem) currentOperation);
                }

            }
            Log.w(tag, "workerThread exited");
        }

        /**
         * The priority is used as a pause in milliseconds, e.g. 200 gives a 200 ms pause and 0
         * none. sleep is static, so it pauses whichever thread calls this; an interrupt only cuts
         * the pause short.
         */
        private void applyDelay(int priority) {
            if (priority == 0) {
                // no delay
                return;
            }
            try {
                Log.i("Message Delay", "start Delay");

                Thread thread = workerThread;
                thread.sleep(priority);
                Log.i("Message Delay", "end Delay");
            } catch (InterruptedException e) {
                Logger.error(tag, "delay", e);
            }
        }

        /**
         * A false result from blockWithTimeout counts as a timeout and goes to retryOperation; its
         * TimeoutException, if thrown, reaches the catch of the calling process method.
         */
        private final void waitForResponse(long timeout) throws TimeoutException {
            boolean timedOut = !responseTimer.blockWithTimeout(timeout);
            if (timedOut) {
                retryOperation();
            }
        }

        /**
         * Called from a response callback or from a failure catch; releasing the latch is what
         * lets waitForResponse return and the worker take the next item.
         */
        private final void finishOperation() {
            long finishTime = System.currentTimeMillis();
            Log.i(tag, "operation: " + currentOperation + " needed time: " + (finishTime - operationStartTime) + ", messages left: " + queue.size());
            currentOperation = null;
            responseTimer.unblock();
        }

        /**
         * The connection is reset on every timeout. With a counter above zero the item goes back
         * to the head, ahead of everything queued, so a counter of 2 allows three sends in all. At
         * zero all queued items are failed and the thrown exception makes the caller broadcast
         * this item's failure.
         */
        private void retryOperation() throws TimeoutException {
            connection.reset();
            if (currentOperation.getCounter() > 0) {
                currentOperation.decrementCounter();
                queue.addFirst(currentOperation);
                Log.i(tag, "Re add the message at the first position of the queue " + currentOperation.getCounter());
            } else {
                clearQueue();
                throw new TimeoutException();
            }
        }

        /**
         * A GetOperation is sent through sendToOrbit and any reply completes it; a
         * BaseResponseMessage is sent through sendMessage and its frames are filtered first.
         * Either way the worker then blocks in waitForResponse, and any exception, including a
         * final timeout, is broadcast under "exception" before the item is finished.
         */
        private <T extends Payload> void processGet(final DecodablePacket<T> message) {
            try{
                if (message instanceof GetOperation) {
                    connection.sendToOrbit(message.serialize(), new ResponseListener() {
                        @Override
                        public void onResponse(byte[] rawResponse, BluetoothGattCharacteristic sender) {
                            Log.i(tag, "get received");
                            Payload payload = message.decode(rawResponse);
                            Intent intent = new Intent(message.getName());
                            if (payload != null) {
                                intent.putExtra("getObject", payload);
                            }
                            intent.putExtra("token", message.getCreatedNanos());
                            sendBroadcast2(intent);
                            Log.d(tag, "Unlock Orbit get");
                            finishOperation();
                        }

                        @Override
                        public void onTimeout() {
                            responseTimer.extendDeadline();
                        }
                    });
                } else if (message instanceof BaseResponseMessage) {
                    connection.sendMessage(message.serialize(), new ResponseListener() {
                        @Override
                        public void onResponse(byte[] rawResponse, BluetoothGattCharacteristic characteristic) {
                            BaseResponseMessage baseResponseMessage = (BaseResponseMessage) message;




                            // Frames shorter than two bytes are ignored and the worker keeps
                            // waiting.
                            if(rawResponse == null || rawResponse.length < 2) {
                                return;
                            }

                            // A frame is taken as the whole reply when its first byte is 0xE1,
                            // 0xE2, 0xFC or 0xFE, or 0xE0 for a ScaleSleepMessage, or when its
                            // third byte equals getType(); every other frame goes to the
                            // sub-packet branch.
                            if(((rawResponse[0] & 0xFF) != 0xE1) && ((rawResponse[0] & 0xFF) != 0xE2 ) && ((rawResponse[0] & 0xFF) != 0xFC)
                                    && ((rawResponse[0] & 0xFF) != 0xFE) && (((rawResponse[0] & 0xFF) != 0xE0 || !(baseResponseMessage instanceof ScaleSleepMessage)))
                                    && (rawResponse.length < 3 || (rawResponse[2] & 0xFF) != message.getType()) ) {


                                // Only frames of at least four bytes whose second byte equals
                                // getExtra() are accepted as sub packets. Others are dropped
                                // without releasing the worker.
                                if(rawResponse.length >= 4 && baseResponseMessage.getExtra() != null && (rawResponse[1]& 0xFF) == baseResponseMessage.getExtra()) {

                                    Log.i(tag, "get sub packet received");
                                    Payload payload = message.decode(rawResponse);


                                    // Each accepted sub packet is acknowledged with 0xF7 0xF1 and
                                    // its bytes 1 to 3, e.g. frame 01 05 02 07 gives F7 F1 05 02
                                    // 07; the receipt goes out before the decode result is
                                    // checked.
                                    byte[] receipt = new byte[]{
                                            (byte) 0xf7,
                                            (byte) 0xf1,
                                            rawResponse[1],
                                            rawResponse[2],
                                            rawResponse[3],
                                    };

                                    int nextSubpackDelay = currentOperation.getPriority();
                                    applyDelay(nextSubpackDelay);

                                    // Send the receipt
                                    connection.sendMessage(receipt, null);
                                    // A null decode leaves the operation open, so a later sub
                                    // packet can still complete it.
                                    if (payload == null) {
                                        responseTimer.extendDeadline();
                                        return;
                                    }

                                    // Only a still-blocked latch may be completed; otherwise the
                                    // payload is only logged.
                                    if(responseTimer.isBlocked()) {
                                        Intent intent = new Intent(message.getName());
                                        if (payload != null) {
                                            intent.putExtra("getObject", payload);
                                        }
                                        intent.putExtra("token", message.getCreatedNanos());
                                        sendBroadcast2(intent);
                                        Log.d(tag, "Unlock Libra get, multiple packet response "+message.getType());
                                        finishOperation();
                                    } else {
                                        Log.i(tag, "sub message received with no current operation: " + message.getName());
                                    }
                                }

                                return;
                            }

                            Log.i(tag, "get received");

                            Payload payload = message.decode(rawResponse);

                            if (payload == null) {
                                responseTimer.extendDeadline();
                                return;
                            }
                            if(responseTimer.isBlocked()) {
                                Intent intent = new Intent(message.getName());
                                if (payload != null) {
                                    intent.putExtra("getObject", payload);
                                }
                                intent.putExtra("token", message.getCreatedNanos());
                                sendBroadcast2(intent);
                                Log.d(tag, "Unlock Libra get, one packet response "+message.getType());
                                finishOperation();
                            } else {
                                Log.i(tag, "message received with no current operation: " + message.getName());
                            }
                        }

                        @Override
                        public void onTimeout() {
                        }
                    });
                }

                waitForResponse(message.getTimeout());
            } catch (Exception e) {
                if (e instanceof TimeoutException) {
                    Log.e(tag, "Timeout in get message: " + message);
                } else {
                    Log.e(tag, "get", e);
                }
                Intent intent = new Intent(message.getName());
                intent.putExtra("exception", e);
                intent.putExtra("token", message.getCreatedNanos());
                sendBroadcast2(intent);
                Log.d(tag, "Unlock get timeout");
                finishOperation();
            }
        }

        /**
         * A SetOperation is completed by any reply, with setSuccess true. A BaseCommandMessage is
         * broadcast right after sending. A firmware-update start resumes the connection before
         * sending. Failures are broadcast with setSuccess false and the exception.
         */
        private <T extends Payload> void processSet(final PayloadPacket<T> operation) {

            try {

                if (operation instanceof BeginUpdateFirmwareMessage) {
                    connection.resume();
                }

                if (operation instanceof SetOperation) {
                    connection.sendToOrbit(operation.serialize(), new ResponseListener() {


                        @Override
                        public void onResponse(byte[] rawResponse, BluetoothGattCharacteristic sender) {
                            Log.i(tag, "set received: " + operation);
                            Intent intent = new Intent(operation.getName());
                            intent.putExtra("setSuccess", true);
                            intent.putExtra("token", operation.getCreatedNanos());
                            sendBroadcast2(intent);
                            Log.d(tag, "Unlock Orbit set");
                            finishOperation();
                        }

                        @Override
                        public void onTimeout() {
                        }
                    });
                } else if (operation instanceof BaseCommandMessage) {
                    // No listener is given and the latch is not waited on, so this broadcast
                    // carries no setSuccess extra and the worker goes on to the next item.
                    connection.sendMessage(operation.serialize(), null);
                    Intent intent = new Intent(operation.getName());
                    intent.putExtra("token", operation.getCreatedNanos());
                    sendBroadcast2(intent);
                    return;
                }
                // no response is awaited for the firmware update start
                if (operation instanceof BeginUpdateFirmwareMessage) {
                    return;
                }
                waitForResponse(operation.getTimeout());

            } catch (Exception e) {
                if (e instanceof TimeoutException) {
                    Log.e(tag, "Timeout in set message: " + operation);
                } else {
                    Log.e(tag, "set", e);
                }
                Intent intent = new Intent(operation.getName());
                intent.putExtra("setSuccess", false);
                intent.putExtra("exception", e);
                intent.putExtra("token", operation.getCreatedNanos());
                sendBroadcast2(intent);
                Log.d(tag, "Unlock set timeout");
                finishOperation();
            }
        }

        /**
         * A non-empty reply is turned into a string and broadcast under
         * "getCharacteristicsCallback" before the operation is finished; an empty or null reply
         * only sends a token broadcast and leaves the worker waiting for a later reply or the
         * timeout.
         */
        private void processCharacteristicRead(final NamedItem operation) {
            try {
                connection.listenTo(operation.getLabel(), new ResponseListener() {
                    @Override
                    @SuppressLint({"NewApi"})
                    public void onResponse(byte[] rawResponse, BluetoothGattCharacteristic sender) {
                        if (rawResponse != null && rawResponse.length != 0) {
                            Intent intent;
                            String data;
                            // For this one characteristic the first byte is sent as a signed
                            // decimal number, e.g. 0x64 gives "100" and 0xFF gives "-1"; all
                            // others are read as text.
                            if (sender.getUuid().toString().equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                                data = Integer.valueOf(rawResponse[0]).toString();
                            } else {
                                data = decodeString(rawResponse);
                            }
                            intent = new Intent(operation.getName());
                            if (data != null) {
                                intent.putExtra("getCharacteristicsCallback", data);
                            }
                            intent.putExtra("token", operation.getCreatedNanos());
                            sendBroadcast2(intent);
                            Log.d(tag, "Unlock read Char" + operation.getLabel());
                            finishOperation();
                        } else  {
                            Intent intent = new Intent(operation.getName());
                            intent.putExtra("token", operation.getCreatedNanos());
                            sendBroadcast2(intent);
                            return;
                        }
                    }

                    @Override
                    public void onTimeout() {
                    }
                });
                waitForResponse(operation.getTimeout());
                return;
            } catch (Exception e) {
                if (e instanceof TimeoutException) {
                    Log.e(tag, "Timeout in get Characteristic message: " + operation);
                }
                Intent intent = new Intent(operation.getName());
                intent.putExtra("exception", e);
                intent.putExtra("token", operation.getCreatedNanos());
                sendBroadcast2(intent);
                Log.d(tag, "Unlock read Char timeout" + operation.getLabel());
                finishOperation();
            }
        }
        /**
         * Decodes up to the first zero byte or the end as UTF-8, e.g. 41 42 00 43 gives "AB". Null
         * or empty input gives null, and the broadcast then carries no string extra.
         */
        private final String decodeString(byte[] rawResponse) {
            String data = null;
            if (rawResponse != null && rawResponse.length > 0) {
                int i;
                try {
                    for (i = 0; i < rawResponse.length && rawResponse[i] != 0; i++) {
                    }

                    data = new String(rawResponse, 0, i, "UTF-8");
                    Log.d(tag, "handleStringDataResponse: " + data);
                } catch (UnsupportedEncodingException e) {
                    Log.e(tag, "error while handling string", e);
                }
            }
            return data;
        }
    }
}
