package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Turns image request builders into Glide requests, and clears and trims Glide's memory. The tag
 * names the manager in the log.
 */
public class GlideRequestManager {

    private final String tag;

    public GlideRequestManager(String tag) {
        this.tag = tag;
    }

    /** A request for the builder's image with the builder's options. */
    public ImageLoad buildRequest(ImageRequestBuilder builder) {
        return new GlideImageRequest(builder, builder.getOptions());
    }

    /**
     * A request for the builder's image that keeps both the downloaded data and the transformed
     * image in Glide's disk cache.
     */
    public ImageLoad buildCachedRequest(ImageRequestBuilder builder) {
        return new GlideImageRequest(builder,
                builder.getOptions().clone().diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /** Cancels the view's request and frees what it loaded. */
    public void clear(View view) {
        Glide.with(view).clear(view);
    }

    public void trimMemory(Context context, int level) {
        Logger.d(tag, "trimming memory, level " + level);
        Glide.get(context).trimMemory(level);
    }

    public void clearMemory(Context context) {
        Logger.d(tag, "clearing memory");
        Glide.get(context).clearMemory();
    }

    private final class GlideImageRequest implements ImageLoad {
        private final Context context;
        private final Object model;
        private final RequestOptions options;

        GlideImageRequest(ImageRequestBuilder builder, RequestOptions options) {
            this.context = builder.getContext();
            this.model = builder.getModel();
            this.options = options;
        }

        @Override
        public void into(ImageView image) {
            Glide.with(image).load(model).apply(options).into(image);
        }

        /**
         * Downloads the image into Glide's disk cache, blocking until it is there.
         *
         * @return the path of the cached file
         */
        @Override
        public String awaitResult() throws InterruptedException, ExecutionException {
            File file = Glide.with(context).downloadOnly().load(model).apply(options).submit().get();
            Logger.d(tag, "cached " + model + " as " + file);
            return file.getAbsolutePath();
        }
    }
}
