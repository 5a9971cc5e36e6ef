/*
 * Update request naming the firmware file, resolved against external storage; it defaults to
 * empty.
 */
package app.core;

public class FirmwareConfig extends UpdateRequest {
    private String fileName      = "";


    public FirmwareConfig() {
        super();
    }

    public String getFileName() {
        return fileName;
    }

}
