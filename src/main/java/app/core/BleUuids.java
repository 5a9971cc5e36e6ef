/*
 * Holds four fixed groups of Bluetooth UUID strings, each filled once in a static initializer when
 * its class is first used. Callers reach a group only through getUuids, which returns a shallow
 * copy in insertion order, so adding to or removing from the returned list never changes the
 * shared one. The groups are independent of each other: several strings appear in both
 * DeviceInfoUuids and ReadableUuids.
 */
package app.core;

import java.util.ArrayList;

public final class BleUuids {

    /**
     * Abstract with only static members, so it acts as a namespace and cannot be instantiated
     * directly.
     */
    public static abstract class DeviceInfoUuids {

        /**
         * Private and only read through getUuids, so within this class the list stays exactly as
         * the initializer built it.
         */
        private static final ArrayList<String> UUIDS = new ArrayList<String>();

        static {
            DeviceInfoUuids.UUIDS.add("00002a00-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a01-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("0000b1e0-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("0000b1e3-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("0000b1e4-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("0000ffe1-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("0000ffe2-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a23-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a24-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a25-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a27-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a26-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a28-0000-1000-8000-00805f9b34fb");
            DeviceInfoUuids.UUIDS.add("00002a29-0000-1000-8000-00805f9b34fb");
        }

        /**
         * clone gives a new ArrayList holding the same strings; the cast is unchecked because
         * clone is declared to return Object.
         */
        public static ArrayList<String> getUuids() {
            return (ArrayList<String>) DeviceInfoUuids.UUIDS.clone();
        }

    }

    /**
     * A single-entry group works the same way: each getUuids call still returns a fresh
     * one-element list.
     */
    public static abstract class HeartRateUuids {
        private static final ArrayList<String> UUIDS = new ArrayList<String>();

        static {
            HeartRateUuids.UUIDS.add("00002a37-0000-1000-8000-00805f9b34fb");
        }

        public static ArrayList<String> getUuids() {
            return (ArrayList<String>) HeartRateUuids.UUIDS.clone();
        }

    }

    /**
     * The copy rule matters here too, since callers of this group and of DeviceInfoUuids receive
     * separate lists even for the strings they share.
     */
    public static abstract class ReadableUuids {

        private static final ArrayList<String> UUIDS = new ArrayList<String>();

        static {
            ReadableUuids.UUIDS.add("00002a19-0000-1000-8000-00805f9b34fb");
            ReadableUuids.UUIDS.add("00002a29-0000-1000-8000-00805f9b34fb");
            ReadableUuids.UUIDS.add("00002a24-0000-1000-8000-00805f9b34fb");
            ReadableUuids.UUIDS.add("00002a27-0000-1000-8000-00805f9b34fb");
            ReadableUuids.UUIDS.add("00002a26-0000-1000-8000-00805f9b34fb");
            ReadableUuids.UUIDS.add("00002a28-0000-1000-8000-00805f9b34fb");
            ReadableUuids.UUIDS.add("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
            ReadableUuids.UUIDS.add("6e400004-b5a3-f393-e0a9-e50e24dcca9e");
        }

        public static ArrayList<String> getUuids() {
            return (ArrayList<String>) ReadableUuids.UUIDS.clone();
        }

    }

    public static abstract class CyclingSpeedUuids {
        private static final ArrayList<String> UUIDS = new ArrayList<String>();

        static {
            CyclingSpeedUuids.UUIDS.add("00002a5b-0000-1000-8000-00805f9b34fb");
        }

        public static ArrayList<String> getUuids() {
            return (ArrayList<String>) CyclingSpeedUuids.UUIDS.clone();
        }

    }
}
