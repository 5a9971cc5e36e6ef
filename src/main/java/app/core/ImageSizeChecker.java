package app.core;

/**
 * Whether an encoded image is large enough for the size a request wants: each side, rotated as
 * the image will be shown, must reach the requested side times the request's ratio. Without a
 * requested size both sides must reach 2048 pixels times the default ratio.
 */
public class ImageSizeChecker {

    private static final float DEFAULT_MAX_SIZE = 2048f;
    private static final float DEFAULT_RATIO = 2f / 3f;

    public static boolean isOfRequestedSize(EncodedImage image, ImageSize resizeOptions) {
        if (image == null) {
            return false;
        }
        int rotationAngle = image.getRotationAngle();
        if (rotationAngle == 90 || rotationAngle == 270) {
            return isOfRequestedSize(image.getHeight(), image.getWidth(), resizeOptions);
        }
        return isOfRequestedSize(image.getWidth(), image.getHeight(), resizeOptions);
    }

    public static boolean isOfRequestedSize(int width, int height, ImageSize resizeOptions) {
        if (resizeOptions == null) {
            return width >= DEFAULT_MAX_SIZE * DEFAULT_RATIO && height >= DEFAULT_MAX_SIZE * DEFAULT_RATIO;
        }
        return width >= resizeOptions.width * resizeOptions.ratio
                && height >= resizeOptions.height * resizeOptions.ratio;
    }
}
