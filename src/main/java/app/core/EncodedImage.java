package app.core;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imageutils.BitmapUtil;
import com.facebook.imageutils.JfifUtil;

import android.util.Pair;

import java.io.Closeable;
import java.io.InputStream;

/**
 * The encoded bytes of an image in a pooled buffer, with what prepare() reads from them: the
 * image format, the size and the rotation angle. Until then these are unknown (-1, or
 * ImageFormat.UNKNOWN).
 * <p>
 * An encoded image holds its own reference to the buffer. Each holder closes it once; retain()
 * adds a holder, and the buffer reference is released when the last holder has closed it.
 */
public class EncodedImage implements Closeable {

    public static final int UNKNOWN_ROTATION_ANGLE = -1;
    public static final int UNKNOWN_WIDTH = -1;
    public static final int UNKNOWN_HEIGHT = -1;

    private BitmapSingle<PooledByteBuffer> bufferRef;
    private int holders = 1;
    private boolean prepared;

    private ImageFormat imageFormat = ImageFormat.UNKNOWN;
    private int rotationAngle = UNKNOWN_ROTATION_ANGLE;
    private int width = UNKNOWN_WIDTH;
    private int height = UNKNOWN_HEIGHT;

    /**
     * Takes a reference of its own to the buffer: the caller still closes the reference it passed.
     */
    public EncodedImage(BitmapSingle<PooledByteBuffer> bufferRef) {
        this.bufferRef = bufferRef.clone();
    }

    /** Adds a holder: each holder closes the image once. */
    public synchronized EncodedImage retain() {
        if (bufferRef == null) {
            throw new IllegalStateException("encoded image already closed");
        }
        holders++;
        return this;
    }

    /** Another encoded image on the same buffer with the same metadata; null for null or closed. */
    public static EncodedImage copyOf(EncodedImage image) {
        if (image == null) {
            return null;
        }
        BitmapSingle<PooledByteBuffer> ref = image.getBufferRef();
        if (ref == null) {
            return null;
        }
        try {
            EncodedImage copy = new EncodedImage(ref);
            copy.copyMetaDataFrom(image);
            return copy;
        } finally {
            ref.close();
        }
    }

    /** A reference of its own to the buffer, which the caller closes; null once closed. */
    public synchronized BitmapSingle<PooledByteBuffer> getBufferRef() {
        return bufferRef == null ? null : bufferRef.clone();
    }

    /** A stream over the encoded bytes; null once closed. */
    public synchronized InputStream getInputStream() {
        return BitmapSingle.isValid(bufferRef) ? new PooledByteBufferInputStream(bufferRef.get()) : null;
    }

    /** The number of encoded bytes; -1 once closed. */
    public synchronized int getSize() {
        return BitmapSingle.isValid(bufferRef) ? bufferRef.get().size() : -1;
    }

    public synchronized boolean isValid() {
        return BitmapSingle.isValid(bufferRef);
    }

    public static boolean isValid(EncodedImage image) {
        return image != null && image.isValid();
    }

    /**
     * Reads the image format, the size and (for JPEG) the rotation
     * angle, from the encoded bytes. Nothing is read once the image is closed.
     */
    public synchronized void prepare() {
        InputStream stream = getInputStream();
        if (stream == null) {
            return;
        }
        imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(stream);
        Pair<Integer, Integer> dimensions = BitmapUtil.decodeDimensions(getInputStream());
        if (dimensions != null) {
            width = dimensions.first;
            height = dimensions.second;
        }
        if (imageFormat == DefaultImageFormats.JPEG) {
            rotationAngle = JfifUtil.getAutoRotateAngleFromOrientation(
                    JfifUtil.getOrientation(getInputStream()));
        } else {
            rotationAngle = 0;
        }
        prepared = true;
    }

    public static boolean isPrepared(EncodedImage image) {
        return image != null && image.isPrepared();
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    public void copyMetaDataFrom(EncodedImage other) {
        synchronized (other) {
            imageFormat = other.imageFormat;
            width = other.width;
            height = other.height;
            rotationAngle = other.rotationAngle;
            prepared = other.prepared;
        }
    }

    /** Whether size and rotation angle are known. */
    public static boolean isMetaDataAvailable(EncodedImage image) {
        return image != null && image.getRotationAngle() >= 0 && image.getWidth() >= 0
                && image.getHeight() >= 0;
    }

    public synchronized ImageFormat getImageFormat() {
        return imageFormat;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    public synchronized int getRotationAngle() {
        return rotationAngle;
    }

    /** Drops one holder; the buffer reference is released when the last one has closed. */
    @Override
    public void close() {
        BitmapSingle<PooledByteBuffer> released = null;
        synchronized (this) {
            if (bufferRef == null) {
                return;
            }
            if (--holders == 0) {
                released = bufferRef;
                bufferRef = null;
            }
        }
        BitmapSingle.release(released);
    }

    /** Closes the image; null is ignored. */
    public static void closeSafely(EncodedImage image) {
        if (image != null) {
            image.close();
        }
    }
}
