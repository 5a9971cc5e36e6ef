package com.dradatro.android.remoteControl.smartwatch.beans;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * One packet exchanged with the companion app, as UTF-8 JSON: its screen state, and optionally
 * session values (phoneData), a phone status and one-off requests (phoneSpecial).
 */
public class CommunicationBean {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Status of the phone app.
     */
    public static class PhoneStatus {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    private Integer screenState;
    private CommunicationBeanPhoneData phoneData;
    private PhoneStatus phoneStatus;
    private CommunicationBeanPhoneSpecial phoneSpecial;
    private boolean applicationReady;

    public Integer getScreenState() {
        return screenState;
    }

    public CommunicationBeanPhoneData getPhoneData() {
        return phoneData;
    }

    public PhoneStatus getPhoneStatus() {
        return phoneStatus;
    }

    public CommunicationBeanPhoneSpecial getPhoneSpecial() {
        return phoneSpecial;
    }

    /**
     * @return the packet, or null for a missing or unreadable one
     */
    public static CommunicationBean from(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(data, UTF_8));
            CommunicationBean bean = new CommunicationBean();
            if (json.has("screenState") && !json.isNull("screenState")) {
                bean.screenState = json.getInt("screenState");
            }
            JSONObject phoneData = json.optJSONObject("phoneData");
            if (phoneData != null) {
                bean.phoneData = CommunicationBeanPhoneData.fromJson(phoneData);
            }
            JSONObject phoneStatus = json.optJSONObject("phoneStatus");
            if (phoneStatus != null) {
                bean.phoneStatus = new PhoneStatus();
                bean.phoneStatus.status = phoneStatus.optInt("status", 0);
            }
            JSONObject phoneSpecial = json.optJSONObject("phoneSpecial");
            if (phoneSpecial != null) {
                bean.phoneSpecial = CommunicationBeanPhoneSpecial.fromJson(phoneSpecial);
            }
            bean.applicationReady = json.optBoolean("applicationReady", false);
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The packet that tells the companion app this app is connected to the wearable and ready.
     */
    public static byte[] getApplicationReadyBean() {
        try {
            return new JSONObject().put("applicationReady", true).toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isApplicationReady() {
        return applicationReady;
    }
}
