package app.core;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Copies files of the app's assets into the download cache (CacheManager), so that they are found
 * there like downloaded ones.
 */
public class AssetStore {

    private static AssetStore instance;

    private final AssetManager assets;
    private final CacheManager cacheManager;

    public static synchronized AssetStore getInstance(Context context) {
        if (instance == null) {
            instance = new AssetStore(context.getApplicationContext());
        }
        return instance;
    }

    private AssetStore(Context context) {
        this.assets = context.getAssets();
        this.cacheManager = CacheManager.getInstance(context);
    }

    /** Copies the asset at path into the cache. Throws when it can't be read or written. */
    public void storeFile(String path) {
        try {
            cacheManager.store(path, assets.open(path));
        } catch (IOException e) {
            throw new IllegalStateException("caching the asset " + path + " failed", e);
        }
    }
}
