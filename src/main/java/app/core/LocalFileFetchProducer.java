package app.core;

import com.facebook.common.memory.PooledByteBufferFactory;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.LocalFetchProducer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class LocalFileFetchProducer extends LocalFetchProducer {

    public LocalFileFetchProducer(final Executor executor, final PooledByteBufferFactory context) {
        super(executor, context);
    }

    /**
     * Opens the request's source file and passes the stream and the file length to
     * getEncodedImage. The stream is not closed in this method.
     */
    @Override
    protected EncodedImage getEncodedImage(final ImageRequest imageRequest) throws IOException {
        // noinspection IOResourceOpenedButNotSafelyClosed
        return getEncodedImage(
                new FileInputStream(imageRequest.getSourceFile().toString()),
                (int) imageRequest.getSourceFile().length()
        );
    }

    @Override
    protected String getProducerName() {
        return "LocalFileFetchProducer";
    }

}
