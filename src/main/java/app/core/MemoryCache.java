package app.core;

import android.util.SparseIntArray;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A memory cache of encoded images, least recently used first out. Its limits:
 * <ul>
 * <li>the bytes it keeps: above maxSizeSoftCap the least recently used images are dropped;</li>
 * <li>an image larger than maxSizeHardCap or maxBucketSize is not kept at all;</li>
 * <li>images fall into buckets by size (the smallest bucket size that holds them, at least
 * minBucketSize); each bucket keeps at most the count bucketSizes gives it, the least recently
 * used of the bucket being dropped first. Buckets are sized for maxNumThreads callers at once.</li>
 * </ul>
 * Each image kept is a copy of its own; get() hands out another copy, which the caller closes.
 */
public class MemoryCache {

    private final int maxSizeSoftCap;
    private final int maxSizeHardCap;
    private final SparseIntArray bucketSizes;
    private final int minBucketSize;
    private final int maxBucketSize;
    private final int maxNumThreads;

    private final LinkedHashMap<CacheKey, EncodedImage> images = new LinkedHashMap<>(16, 0.75f, true);
    private int sizeInBytes;

    public MemoryCache(int maxSizeSoftCap, int maxSizeHardCap, SparseIntArray bucketSizes,
                       int minBucketSize, int maxBucketSize, int maxNumThreads) {
        this.maxSizeSoftCap = maxSizeSoftCap;
        this.maxSizeHardCap = maxSizeHardCap;
        this.bucketSizes = bucketSizes;
        this.minBucketSize = minBucketSize;
        this.maxBucketSize = maxBucketSize;
        this.maxNumThreads = maxNumThreads;
    }

    /**
     * Looks the key up. The data source holds a copy of the cached image, or null when none is
     * cached; it fails with a CancellationException when the request was cancelled.
     */
    public DataSource<EncodedImage> get(CacheKey key, AtomicBoolean isCancelled) {
        SimpleDataSource<EncodedImage> dataSource = SimpleDataSource.create();
        if (isCancelled.get()) {
            dataSource.setFailure(new CancellationException());
            return dataSource;
        }
        EncodedImage copy;
        synchronized (this) {
            copy = EncodedImage.copyOf(images.get(key));
        }
        dataSource.setResult(copy);
        return dataSource;
    }

    /** Keeps a copy of the image under the key, in place of any image kept there before. */
    public void put(CacheKey key, EncodedImage image) {
        EncodedImage copy = EncodedImage.copyOf(image);
        if (copy == null) {
            return;
        }
        int size = copy.getSize();
        if (size > maxSizeHardCap || size > maxBucketSize) {
            copy.close();
            return;
        }
        List<EncodedImage> dropped = new ArrayList<>();
        synchronized (this) {
            EncodedImage previous = images.remove(key);
            if (previous != null) {
                sizeInBytes -= previous.getSize();
                dropped.add(previous);
            }
            images.put(key, copy);
            sizeInBytes += size;
            trimBucket(getBucketedSize(size), dropped);
            trimToSize(dropped);
        }
        for (EncodedImage image2 : dropped) {
            image2.close();
        }
    }

    public synchronized int getSizeInBytes() {
        return sizeInBytes;
    }

    public int getMaxNumThreads() {
        return maxNumThreads;
    }

    /** The smallest bucket size that holds an image of the given size. */
    private int getBucketedSize(int size) {
        int bucketedSize = Math.max(size, minBucketSize);
        for (int i = 0; i < bucketSizes.size(); i++) {
            if (bucketSizes.keyAt(i) >= bucketedSize) {
                return bucketSizes.keyAt(i);
            }
        }
        return bucketedSize;
    }

    /** Drops the least recently used images of the bucket beyond its count. */
    private void trimBucket(int bucketedSize, List<EncodedImage> dropped) {
        int maxCount = bucketSizes.get(bucketedSize, Integer.MAX_VALUE);
        int count = 0;
        for (EncodedImage image : images.values()) {
            if (getBucketedSize(image.getSize()) == bucketedSize) {
                count++;
            }
        }
        Iterator<Map.Entry<CacheKey, EncodedImage>> it = images.entrySet().iterator();
        while (count > maxCount && it.hasNext()) {
            EncodedImage image = it.next().getValue();
            if (getBucketedSize(image.getSize()) == bucketedSize) {
                it.remove();
                sizeInBytes -= image.getSize();
                dropped.add(image);
                count--;
            }
        }
    }

    /** Drops the least recently used images until the bytes kept are within the soft cap. */
    private void trimToSize(List<EncodedImage> dropped) {
        Iterator<Map.Entry<CacheKey, EncodedImage>> it = images.entrySet().iterator();
        while (sizeInBytes > maxSizeSoftCap && it.hasNext()) {
            EncodedImage image = it.next().getValue();
            it.remove();
            sizeInBytes -= image.getSize();
            dropped.add(image);
        }
    }
}
