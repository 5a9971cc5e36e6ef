package app.core;

/**
 * A firmware that the backend lists as compatible with a wearable: its version, download URL and
 * MD5 checksum.
 */
public class CompatibleFirmwares {

    private String fwVersion;
    private String url;
    private String md5;

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
