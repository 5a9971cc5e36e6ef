/*
 * Works out the sample size used when decoding an encoded image. computeScaleFactor compares the
 * requested resize size with the image size, allowing for rotation. The result goes to a
 * power-of-two rounding for JPEG images and to a linear rounding for other formats.
 * computeSampleSize then raises the sample size until the longer side fits the maximum pixel size.
 * Images without metadata are never downsampled.
 */
package app.core;

import com.facebook.common.internal.Preconditions;
import com.facebook.imageformat.DefaultImageFormats;

public class DownsampleUtil {
    /**
     * Returns 1 when width, height or format metadata is missing. Otherwise the sample size comes
     * from the scale factor, then grows until the longer side fits. For example, a 4000x3000 JPEG
     * with no resize options gets scale 1 and sample 1, and the loop then doubles it to 2 because
     * 4000/1 > 2048 but 4000/2 = 2000 fits.
     */
    public static int computeSampleSize(ImageRequest imageRequest, EncodedImage encodedImage) {
        if (!EncodedImage.isMetaDataAvailable(encodedImage)) {
            return 1;
        }

        float scale = computeScaleFactor(imageRequest, encodedImage);
        // JPEG sample sizes stay powers of two, and other formats may take any integer.
        int powerOfTwoSampleSize = encodedImage.getImageFormat() == DefaultImageFormats.JPEG ? computePowerOfTwoSampleSize(scale) : computeLinearSampleSize(scale);

        // Keep downsampling until the longer side fits the maximum size (2048 by default)
        int currentWidth = Math.max(encodedImage.getWidth(), encodedImage.getHeight());
        ImageSize resizeOptions = imageRequest.getResizeOptions();
        float maxPixelSize = resizeOptions != null ? resizeOptions.maxSize : 2048;
        // The integer division truncates before the comparison with the float limit. JPEG doubles
        // the sample each pass, other formats add one.
        while (currentWidth / powerOfTwoSampleSize > maxPixelSize) {
            if (encodedImage.getImageFormat() == DefaultImageFormats.JPEG) {
                powerOfTwoSampleSize *= 2;
            } else {
                powerOfTwoSampleSize++;
            }
        }

        return powerOfTwoSampleSize;
    }

    /**
     * Requires metadata, and checkArgument throws IllegalArgumentException without it. Returns 1
     * when there are no resize options, when either requested side is not positive, or when the
     * image has a zero side.
     */
    static float computeScaleFactor(ImageRequest imageRequest, EncodedImage encodedImage) {
        Preconditions.checkArgument(EncodedImage.isMetaDataAvailable(encodedImage));

        ImageSize resizeOptions = imageRequest.getResizeOptions();
        if (resizeOptions == null || resizeOptions.height <= 0 || resizeOptions.width <= 0 || encodedImage.getHeight() == 0 || encodedImage.getWidth() == 0) {
            return 1.0f; // nothing to scale against, keep size
        }
        int rotationAngle = getRotationAngle(imageRequest, encodedImage);
        // At 90 or 270 degrees the image's width and height are swapped, so the ratios compare
        // each requested side with the side that will face it after rotation.
        boolean swapDimensions = rotationAngle == 90 || rotationAngle == 270;

        int specifiedWidth = resizeOptions.width;
        int specifiedHeight = resizeOptions.height;
        int originalWidth = swapDimensions ? encodedImage.getHeight() : encodedImage.getWidth();
        int originalHeight = swapDimensions ? encodedImage.getWidth() : encodedImage.getHeight();

        float ratioX = specifiedWidth / (float) originalWidth;
        float ratioY = specifiedHeight / (float) originalHeight;

        // Taking the larger ratio keeps both decoded sides at least as large as requested. For
        // example, a 200x200 request on an 800x400 image gives ratioX 0.25 and ratioY 0.5, so the
        // result is 0.5.
        float ratio = Math.max(ratioX, ratioY);

        DebugLogger.d("DownsampleUtil", "Downsample - Specified size: %dx%d, image size: %dx%d ratio: %.1f x %.1f, ratio: %.3f for %s", specifiedWidth, specifiedHeight, originalWidth, originalHeight, ratioX, ratioY, ratio, imageRequest.getSourceUri().toString());

        return ratio;
    }

    /**
     * Returns 0 when the request ignores image metadata. Any stored angle other than 0, 90, 180 or
     * 270 makes checkArgument throw.
     */
    private static int getRotationAngle(ImageRequest imageRequest, EncodedImage encodedImage) {
        if (!imageRequest.getRotationOptions().useImageMetadata()) {
            return 0;
        }
        int rotationAngle = encodedImage.getRotationAngle();
        Preconditions.checkArgument(rotationAngle == 0 || rotationAngle == 90 || rotationAngle == 180 || rotationAngle == 270);
        return rotationAngle;
    }

    /**
     * Ratios above two thirds decode at full size. Otherwise the sample doubles from 2 until half
     * the current scale, enlarged by a third, is at most the ratio. For example, ratio 0.5 gives
     * 2, since 0.25 + 0.083 = 0.333 fits. Ratio 0.3 gives 4, since 0.333 fails at sample 2 and
     * 0.167 fits at sample 4.
     */
    static int computePowerOfTwoSampleSize(float ratio) {
        if (ratio > 2f / 3f) {
            return 1;
        }

        int sampleSize = 2;
        while (true) {
            // stop once the next power of two, rounded up by a third, fits the ratio
            double nextScale = 1.0 / (sampleSize * 2);
            if (nextScale + (1.0f / 3.0f) * nextScale <= ratio) {
                break;
            }
            sampleSize *= 2;
        }

        return sampleSize;
    }

    static int computeLinearSampleSize(float ratio) {
        if (ratio > 2f / 3f) {
            return 1;
        }

        int sampleSize = 2;
        while (true) {
            // The loop stops at the first n where 1/n plus a third of 1/(n² - n) is at most the
            // ratio, and the method returns n - 1. For example, ratio 0.3 fails at n=2 (0.667) and
            // at n=3 (0.389), then fits at n=4 (0.278), so it returns 3. Ratio 0.5 stops at n=3
            // and returns 2.
            if (1.0 / sampleSize + (1.0f / 3.0f) * (1.0 / (Math.pow(sampleSize, 2.0) - sampleSize)) <= ratio) {
                break;
            }
            sampleSize++;
        }

        return sampleSize - 1;
    }
}
