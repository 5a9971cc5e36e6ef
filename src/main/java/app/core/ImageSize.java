/*
 * Holds image dimensions plus an upper size bound and a ratio, which the shorter constructors
 * default to 2048 and 2/3. Equality and hashing use only width and height, so instances differing
 * in maxSize or ratio count as equal.
 */
package app.core;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.util.HashCodeUtil;

import java.util.Locale;

public class ImageSize {
    public final int width;

    public final int height;

    public final float maxSize;

    public final float ratio;

    public ImageSize(int width, int height) {
        this(width, height, 2048f);
    }

    public ImageSize(int width, int height, float maxSize) {
        this(width, height, maxSize, 2f / 3f);
    }

    public ImageSize(int width, int height, float maxSize, float ratio) {
        // Zero or negative dimensions throw IllegalArgumentException.
        Preconditions.checkArgument(width > 0);
        Preconditions.checkArgument(height > 0);

        this.width = width;
        this.height = height;
        this.maxSize = maxSize;
        this.ratio = ratio;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(width, height);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ImageSize)) {
            return false;
        } else {
            ImageSize other = (ImageSize) obj;
            return this.width == other.width && this.height == other.height;
        }
    }

    @Override
    public String toString() {
        // A null Locale applies no localization, so the result is plain digits such as 640x480.
        return String.format((Locale) null, "%dx%d", width, height);
    }
}
