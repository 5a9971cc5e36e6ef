/*
 * Mutable holder for session, user and device fields, exposed both as public fields and through
 * accessors. Most setters store their argument unchanged; setEmail, setToken and updateTimezone
 * reshape their input as described on each.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SessionData {
    public String sessionId;
    public String userId;
    public String token;
    public String email;
    @Nullable
    public String nickname;
    public String region;
    public String locale;
    public String manufacturer;
    public String model;
    public String city;
    public String country;
    public String timezone;
    public double duration;
    public int count;
    public String appVersion;
    public String osVersion;
    /**
     * Defaults to 1.0; no setter here changes it.
     */
    public String version = "1.0";
    public String deviceModel;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean optIn;
    public boolean enabled;
    public int platform;

    public String getEmail() {
        return email;
    }

    /**
     * Keeps only the part before the first '@': "user@host" becomes "user", and a value without
     * '@' is kept whole. A null argument throws NullPointerException.
     */
    public void setEmail(String value) {
        int at = value.indexOf('@');
        if (at == -1) {
            at = value.length();
        }
        email = value.substring(0, at);
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        // An empty string is stored as null; a null argument throws NullPointerException because
        // equals is called on it.
        token = value.equals("") ? null : value;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Builds an offset such as "+01:00" from the default zone's raw offset, which ignores daylight
     * saving. The variable min holds milliseconds, and the hour conversion truncates: 3600000
     * gives "+01:00", -18000000 gives "-05:00", and 19800000 (five and a half hours) gives
     * "+05:00", dropping the minutes.
     */
    public void updateTimezone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        int min = tz.getRawOffset();
        // Negative offsets use width 3 because the minus sign counts toward it, so -5 prints as
        // -05 with an empty prefix.
        timezone = String.format(min >= 0 ? "%s%02d:00" : "%s%03d:00",
                min < 0 ? "" : "+",
                TimeUnit.HOURS.convert(min, TimeUnit.MILLISECONDS));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOptIn(Boolean optIn) {
        this.optIn = optIn;
    }

    public Boolean getOptIn() {
        return optIn;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int value) {
        platform = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getVersion() {
        return version;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Nullable
    public String getNickname() {
        return nickname;
    }

    public void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String value) {
        model = value;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String value) {
        manufacturer = value;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String value) {
        region = value;
    }
}
