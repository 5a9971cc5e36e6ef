/*
 * Builds a ResourceLoader whose key function maps each request to its source URI, so two requests
 * for one URI share a key, over an AbstractStreamLoader that queues its work in a list instead of
 * running it. Two RequestHolders for the same request join, the first with a consumer that drops
 * everything. Starting the first and then draining the queue must give the second consumer the
 * image exactly once, with no completion or error.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The image pipeline: requests with one key share one load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceLoaderTest {

    @Test
    public void secondRequestGetsTheImageWhenTheFirstIsCancelledDuringTheSharedLoad() {
        List<Runnable> tasks = new ArrayList<>();
        // Same URI string gives an equal CacheKey, which is what lets the second request join the
        // first one's load.
        ResourceLoader loader = new ResourceLoader((request, callerContext) -> new CacheKey(request.getSourceUri().toString()),
                new AbstractStreamLoader(tasks::add,
                        new PoolFactory(PoolConfig.newBuilder().build()).getPooledByteBufferFactory(MemoryChunkType.BUFFER_MEMORY)) {
                    @Override
                    protected EncodedImage loadResource(ImageRequest imageRequest) throws IOException {
                        // Three bytes with a declared length of 3 yield an EncodedImage whose size
                        // is above zero, which the second consumer records as "image".
                        return parseStream(new ByteArrayInputStream(new byte[] {1, 2, 3}), 3);
                    }

                    @Override
                    protected String getTag() {
                        return "AvatarFetchProducer";
                    }
                });
        ImageRequest request = new ImageRequest(Uri.parse("content://avatars/1"),
                ImageRequest.CacheChoice.DEFAULT, null, null, false, false);
        // Each request gets a listener that ignores its callbacks; only the consumers' calls are
        // checked.
        RequestHolder first = new RequestHolder(request, "1", (id, producer, ok) -> { }, null,
                ImageRequest.RequestType.FULL_FETCH, false, false, RequestState.MEDIUM);
        RequestHolder second = new RequestHolder(request, "2", (id, producer, ok) -> { }, null,
                ImageRequest.RequestType.FULL_FETCH, false, false, RequestState.MEDIUM);
        List<Object> results = new ArrayList<>();
        // The first request's consumer discards every result, so anything it receives leaves no
        // trace in the list.
        loader.produceResults(new NoResults(), first);
        loader.produceResults(new NoResults() {
            @Override
            public void onNext(Closeable value, boolean last) {
                results.add(((EncodedImage) value).getSize() > 0 ? "image" : "empty");
            }

            @Override
            public void onCompleted() {
                results.add("completed");
            }

            @Override
            public void onError(Throwable throwable) {
                results.add(throwable);
            }
        }, second);

        first.start(); // cancels the first request (its listeners hear onStart)
        // Runs a copy of the queued tasks, so tasks queued while these run cannot disturb the
        // iteration; such later tasks are not run.
        new ArrayList<>(tasks).forEach(Runnable::run);

        // One "image" and nothing else: no "completed" and no error reached the second consumer.
        assertEquals(Collections.singletonList("image"), results);
    }

    /**
     * Consumer that ignores every callback, used for the first request and as the base for the
     * second one's recording consumer.
     */
    private static class NoResults implements ImageConsumer<Closeable> {
        @Override public void onNext(Closeable value, boolean last) { }
        @Override public void onError(Throwable throwable) { }
        @Override public void onCompleted() { }
        @Override public void onProgress(float progress) { }
    }
}
