package app.core;

import com.facebook.common.memory.PooledByteBufferFactory;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.imagepipeline.image.EncodedImage;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class LocalFileFetchProducer extends D {

    public LocalFileFetchProducer(final Executor executor, final PooledByteBufferFactory context) {
        super(executor, context);
    }

    /**
     * Opens the request's source file and passes the stream and the file length to ˊ. The stream
     * is not closed in this method.
     */
    @Override
    protected EncodedImage ॱ(final ImageRequest imageRequest) throws IOException {
        // noinspection IOResourceOpenedButNotSafelyClosed
        return ˊ(
                new FileInputStream(imageRequest.getSourceFile().toString()),
                (int) imageRequest.getSourceFile().length()
        );
    }

    @Override
    protected String ˏ() {
        return "LocalFileFetchProducer";
    }

}
