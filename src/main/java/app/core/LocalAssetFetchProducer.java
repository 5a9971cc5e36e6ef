/*
 * Fresco fetch producer that serves images from the app's assets. For each request it derives an
 * asset path from the URI and opens the asset as a stream through a reflectively looked-up static
 * method taking the AssetManager and the path. It measures the asset's length through an
 * AssetFileDescriptor and hands both to the base class's getEncodedImage. Checked failures escape
 * through sneakyThrow even though the method signature declares only IOException.
 */
package app.core;

import com.facebook.common.memory.PooledByteBufferFactory;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.LocalFetchProducer;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class LocalAssetFetchProducer extends LocalFetchProducer
{
    private static int sGuardIndex;
    private static int sStepIndex;
    private final AssetManager assetManager;

    public LocalAssetFetchProducer(final Executor executor, final PooledByteBufferFactory producerContext, final AssetManager assetManager) {
        super(executor, producerContext);
        this.assetManager = assetManager;
    }

    @Override
    protected EncodedImage getEncodedImage(final ImageRequest imageRequest) throws IOException {
        try {
            final int i = 2 % 2;
            // sStepIndex starts at 1 and nothing here changes it, so step is 74 and sGuardIndex
            // becomes 74; since 74 is even, case 1 is taken.
            final int step = LocalAssetFetchProducer.sStepIndex + 73;
            LocalAssetFetchProducer.sGuardIndex = step % 128;
            InputStream open = null;
            // Both branches obtain the stream through the same reflectively resolved method
            switch ((step % 2 != 0) ? 0 : 1) {
                case 1: {
                    final AssetManager assetManager = this.assetManager;
                    final String assetPath = getAssetPath(imageRequest);
                    try {
                        open = (InputStream)((Class)ReflectionHelper.findClass(0, 4, '\u35ee')).getMethod("\u02cb", AssetManager.class, String.class).invoke(null, assetManager, assetPath);
                    }
                    catch (Throwable t) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException; this rethrows the underlying cause when there
                        // is one, and otherwise the reflection failure itself.
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    break;
                }
                default: {
                    final AssetManager assetManager = this.assetManager;
                    final String assetPath = getAssetPath(imageRequest);
                    try {
                        open = (InputStream)((Class)ReflectionHelper.findClass(0, 4, '\u35ee')).getMethod("\u02cb", AssetManager.class, String.class).invoke(null, assetManager, assetPath);
                    }
                    catch (Throwable t) {
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    break;
                }
            }
            // The stream and the length are passed together; the length is -1 when reading the
            // descriptor failed with IOException.
            return getEncodedImage(open, getAssetLength(imageRequest));
        }
        catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Opens a file descriptor only to read the asset's length, narrowed to int, and closes it on
     * every path, ignoring close failures. An IOException from openFd or getLength yields -1,
     * which includes openFd on a compressed asset; any other throwable is rethrown after closing.
     */
    private int getAssetLength(final ImageRequest imageRequest) {
        AssetFileDescriptor openFd = null;
        int length;
        try {
            openFd = this.assetManager.openFd(getAssetPath(imageRequest));
            length = (int)openFd.getLength();
            if (openFd != null) {
                try {
                    openFd.close();
                }
                catch (IOException ex) {}
            }
        }
        catch (IOException ex2) {
            length = -1;
            if (openFd != null) {
                try {
                    openFd.close();
                }
                catch (IOException ex3) {}
            }
        }
        catch (Throwable t) {
            if (openFd != null) {
                try {
                    openFd.close();
                }
                catch (IOException ex4) {}
            }
            throw t;
        }
        return length;
    }

    @Override
    protected String getProducerName() {
        return "LocalAssetFetchProducer";
    }

    private static String getAssetPath(final ImageRequest imageRequest) {
        // Drops the first character of the URI path, the leading slash: "/img/a.png" becomes
        // "img/a.png". An empty path would throw StringIndexOutOfBoundsException.
        return imageRequest.getSourceUri().getPath().substring(1);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is.
        throw (T) thrown;
    }

    static {
        LocalAssetFetchProducer.sGuardIndex = 0;
        LocalAssetFetchProducer.sStepIndex = 1;
    }
}
