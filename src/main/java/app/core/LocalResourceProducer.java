/*
 * Serves image requests for raw app resources: the resource id is taken from the request URI's
 * path, the raw stream is opened, and both the stream and the byte length go to the inherited
 * parseStream.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import com.facebook.common.memory.PooledByteBufferFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class LocalResourceProducer extends AbstractStreamLoader {

    private final Resources resources;

    public LocalResourceProducer(Executor executor, PooledByteBufferFactory producerContext, Resources resources) {
        super(executor, producerContext);
        this.resources = resources;
    }

    @Override
    protected EncodedImage loadResource(ImageRequest imageRequest) throws IOException {
        InputStream inputStream = resources.openRawResource(getResourceId(imageRequest));
        return parseStream(inputStream, getLength(imageRequest));
    }

    /**
     * Opens a descriptor only to read the resource length and returns -1 when the resource is not
     * found; the descriptor is closed in every case, and a failing close is ignored.
     */
    private int getLength(ImageRequest imageRequest) {
        AssetFileDescriptor fd = null;
        try {
            fd = resources.openRawResourceFd(getResourceId(imageRequest));
            return (int) fd.getLength();
        } catch (Resources.NotFoundException e) {
            return -1;
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignore) {
                    // ignore
                }
            }
        }
    }

    private static int getResourceId(ImageRequest imageRequest) {
        // A path of "/1234" becomes "1234" and then id 1234; a non-numeric path makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(imageRequest.getSourceUri().getPath().substring(1));
    }

    @Override
    protected String getTag() {
        return "LocalResourceFetchProducer";
    }
}
