package app.core;

import android.util.Pair;

import java.io.Closeable;

public class ResourceLoader extends ResourceLoaderBase {

    private final ImageDecoder factory;

    public ResourceLoader(ImageDecoder factory, Publisher execService) {
        super(execService);
        this.factory = factory;
    }

    /**
     * Decodes with the caller context and returns the request type alongside the image.
     */
    protected Pair<DecodedImage, ImageRequest.RequestType> createPair(Cancellable c) {
        DecodedImage decodedImage = this.factory.decode(c.getRequest(), c.getCallerContext());
        return Pair.create(decodedImage, c.getRequestType());
    }

    @Override
    public Closeable copy(Closeable closeable) {
        // Throws ClassCastException for any Closeable that is not an EncodedImage.
        return copy((EncodedImage) closeable);
    }

    public EncodedImage copy(EncodedImage image) {
        return EncodedImage.copyOf(image);
    }

    @Override
    protected Object buildPair(Cancellable c) {
        return createPair(c);
    }
}
