/*
 * Holds a decoded image's source string, resize options and rotation options, and computes their
 * combined hash once in the constructor. Equals compares that stored hash first and then each
 * field, so caches can look images up by value.
 */
package app.core;

import com.facebook.imagepipeline.common.RotationOptions;

import java.util.Arrays;

/**
 * The key a decoded image is kept under in memory: its source, with the size and rotation it was
 * decoded at. Keys are equal when all three are.
 */
public class ImageCacheKey {

    private final String sourceString;
    private final ImageSize resizeOptions;
    private final RotationOptions rotationOptions;
    private final int hash;

    public ImageCacheKey(String sourceString, ImageSize resizeOptions, RotationOptions rotationOptions) {
        this.sourceString = sourceString;
        this.resizeOptions = resizeOptions;
        this.rotationOptions = rotationOptions;
        // Arrays.hashCode counts a null element as 0, so a key without a size or rotation still
        // hashes.
        this.hash = Arrays.hashCode(new Object[] {sourceString, resizeOptions, rotationOptions});
    }

    public String getSourceString() {
        return sourceString;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageCacheKey)) {
            return false;
        }
        ImageCacheKey other = (ImageCacheKey) o;
        // A differing hash rejects most unequal keys before any field comparison; sourceString is
        // called directly, so it must be non-null.
        return hash == other.hash
                && sourceString.equals(other.sourceString)
                && equal(resizeOptions, other.resizeOptions)
                && equal(rotationOptions, other.rotationOptions);
    }

    /**
     * Two nulls match; a null and a non-null value never do.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return sourceString + " " + resizeOptions + " " + rotationOptions;
    }
}
