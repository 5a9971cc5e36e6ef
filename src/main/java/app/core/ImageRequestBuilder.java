package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one image to load with Glide: what to load (a URL or a drawable resource), the bitmap
 * transformations in the order they were added, the placeholder and error drawables, and further
 * Glide options. GlideFacade turns it into a request.
 */
public class ImageRequestBuilder {

    private final Context context;
    private Object model;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private RequestOptions options = new RequestOptions();

    private ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }

    /** Same as {@link #with(Context)}. */
    public static ImageRequestBuilder from(Context context) {
        return with(context);
    }

    /** Loads the image at the URL. */
    public ImageRequestBuilder load(String url) {
        this.model = url;
        return this;
    }

    /** Same as {@link #load(String)}. */
    public ImageRequestBuilder loadUrl(String url) {
        return load(url);
    }

    /** Loads the drawable resource. */
    public ImageRequestBuilder loadResource(@DrawableRes int drawableRes) {
        this.model = drawableRes;
        return this;
    }

    /** Adds a transformation; all of them are applied, in the order they were added. */
    public ImageRequestBuilder transform(Transformation<Bitmap> transformation) {
        transformations.add(transformation);
        return this;
    }

    /** Shown while the image loads, and in its place when there is nothing to load. */
    public ImageRequestBuilder placeholder(@DrawableRes int drawableRes) {
        options = options.placeholder(drawableRes);
        return this;
    }

    /** Shown when the image can't be loaded. */
    public ImageRequestBuilder error(@DrawableRes int drawableRes) {
        options = options.error(drawableRes);
        return this;
    }

    /** Adds the given Glide options to those set so far. */
    public ImageRequestBuilder apply(RequestOptions requestOptions) {
        options = options.apply(requestOptions);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** The URL or drawable resource to load; null when none was set. */
    public Object getModel() {
        return model;
    }

    /** The options set so far with the transformations added, in their order. */
    public RequestOptions getOptions() {
        if (transformations.isEmpty()) {
            return options;
        }
        if (transformations.size() == 1) {
            return options.clone().transform(transformations.get(0));
        }
        return options.clone().transform(new MultiTransformation<>(transformations));
    }
}
