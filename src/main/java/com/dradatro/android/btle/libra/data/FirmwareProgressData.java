/*
 * Tracks a firmware transfer: whether the file loaded, its size in blocks, the current block and
 * whether the update finished. Each of these is set independently through its own setter.
 */
package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class FirmwareProgressData extends Payload {

    private static final long serialVersionUID = -5714122145761627833L;

    /**
     * File loaded successfully
     */
    boolean fileLoaded = false;
    /**
     * File size in blocks
     */
    int fileSize = 0;
    /**
     * Current block
     */
    int progress = 0;
    /**
     * File saved successfully
     */
    boolean updateComplete = false;

    /**
     * Progress is a block number, not a percentage: block 50 of a 200-block file means the
     * transfer is a quarter done.
     */
    public int getProgress() {
        return progress;
    }


    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileLoaded(boolean fileLoaded) {
        this.fileLoaded = fileLoaded;
    }

    public void setUpdateComplete(boolean updateComplete) {
        this.updateComplete = updateComplete;
    }
}
