// Stand-in for the app's backend, which can't be had: device information. The app sends a
// wearable's DeviceInformation; the server stores it with the user and answers the firmwares
// (stored through the admin API, none at first) that fit the device and are newer than its own.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DeviceApi {

    private DeviceApi() {
    }

    static void register(BackendServer.Router r) {
        r.add("POST", "/devices/v1/device_information", DeviceApi::deviceInformation);
    }

    private static void deviceInformation(Http http, String[] g) throws Exception {
        Store.User user = http.legacyUser();
        if (user == null) {
            return;
        }
        JsonObject info = http.json();
        String udid = Json.string(info, "udid");
        if (udid == null) {
            http.legacyError(400, "MISSING_MANDATORY", "udid is needed");
            return;
        }
        info.addProperty("updatedAt", http.store.stamp());
        user.deviceInformation.put(udid, info);
        http.store.changed();
        JsonArray firmwares = new JsonArray();
        for (JsonObject fw : http.store.firmwares) {
            if (same(fw, info, "vendor") && same(fw, info, "deviceName") && same(fw, info, "hwVersion")
                    && compareVersions(Json.string(fw, "fwVersion"), Json.string(info, "fwVersion")) > 0) {
                JsonObject offer = new JsonObject();
                offer.addProperty("fwVersion", Json.string(fw, "fwVersion"));
                offer.addProperty("url", http.baseUrl() + "/files/" + Json.string(fw, "fileId"));
                offer.addProperty("md5", Json.string(fw, "md5"));
                offer.addProperty("mandatory", Boolean.TRUE.equals(Json.bool(fw, "mandatory")));
                firmwares.add(offer);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("compatibleFirmwares", firmwares);
        http.legacy(200, answer);
    }

    /** A firmware that names no value for the field fits every device. */
    private static boolean same(JsonObject firmware, JsonObject device, String field) {
        String wanted = Json.string(firmware, field);
        return wanted == null || wanted.equalsIgnoreCase(Json.string(device, field));
    }

    /** Compares dotted versions part by part as numbers; a missing version is the lowest. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
