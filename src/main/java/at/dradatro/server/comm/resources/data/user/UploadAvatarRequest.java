/*
 * Wraps the avatar image as a java.io.File; toString prints that file's path, not its contents.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.File;

/**
 * Upload of a new avatar image file.
 */
public class UploadAvatarRequest {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "UploadAvatarRequest [file=" + file + "]";
    }
}
